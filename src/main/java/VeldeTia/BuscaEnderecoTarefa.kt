/*
 * Fetches a JSON document over HTTPS as a background task and gives the first result's formatted
 * address to a callback on the UI thread. The network read runs in invoke on the worker thread,
 * and the raw body is stored in the shared resposta box. Parsing and the callback run inside
 * uiThread, so resposta and endereco are both filled before the callback runs.
 */
package VeldeTia

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.json.JSONObject

internal class BuscaEnderecoTarefa
    (private var urlString:Ref.ObjectRef<String>,
     private var resposta: Ref.ObjectRef<String>,
     private var endereco: Ref.ObjectRef<String>,
     private var nomeFucaoRetorno: (String) -> (Unit)):
    (AnkoAsyncContext<veldetia>) -> Unit {

    override fun invoke(receiver: AnkoAsyncContext<veldetia>) {
        var url: URL = URL(urlString.element)
        var conn: URLConnection = url.openConnection()
        var httpsConn:HttpsURLConnection =  (conn as HttpsURLConnection)
        httpsConn.setRequestMethod("POST")
        var conteudo:StringBuilder =  StringBuilder()
        var leitor: BufferedReader = BufferedReader( InputStreamReader( httpsConn.getInputStream() ) )
        var linha: String? = "a"
        // readLine returns null at end of stream, which ends the loop; each line is appended again
        // with a newline.
        while( leitor.readLine().also{linha=it}   != null) {
            conteudo.append(linha + "\n")
        }
        resposta.element = conteudo.toString()


        receiver.uiThread {

            // Throws if the body is not JSON or has no results array.
            var jsonResposta = JSONObject(resposta.element)
            var resultados = jsonResposta.getJSONArray("results")
            var primeiroResultado = resultados.getJSONObject(0)


            endereco.element = primeiroResultado.getString("formatted_address")



            nomeFucaoRetorno(endereco.element)


        }




    }

}
