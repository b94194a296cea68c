/*
 * Downloads a response body over HTTPS on a background thread and stores it in the shared resposta
 * box. Then, on the UI thread, it passes the body to the callback and shows a toast.
 */
package VeldeTia

import android.content.Context
import android.widget.Toast
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class BuscarRotaTarefa
        (private var url:Ref.ObjectRef<String>,
         private var resposta: Ref.ObjectRef<String>,
         private var nomeFucaoRetorno: (String) -> (Unit),
         private var contexto: Context):
    (AnkoAsyncContext<veldetia>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<veldetia>) {
        var urlRota: URL = URL(url.element)
        var conn: URLConnection = urlRota.openConnection()
        var httpsConn:HttpsURLConnection =  (conn as HttpsURLConnection)
        var conteudo:StringBuilder =  StringBuilder()
        var leitor: BufferedReader = BufferedReader( InputStreamReader( httpsConn.getInputStream() ) )
        var linha: String? = "a"

        while( leitor.readLine().also{linha=it}   != null) {
            // Lines are joined with no separator, so the body's line breaks are dropped; for
            // example, the lines "{" and "}" become "{}".
            conteudo.append(linha + "")
        }
        resposta.element = conteudo.toString()

        // The callback runs before the toast, and neither runs if the read above threw.
        receiver.uiThread {
            nomeFucaoRetorno(resposta.element)
            Toast.makeText(contexto,"BUSCA COMPLETADA",Toast.LENGTH_LONG).show()

        }




    }
}
