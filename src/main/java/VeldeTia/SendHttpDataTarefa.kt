/*
 * Posts a JSON string to the URL held in a shared box. It passes the whole response body to a
 * callback on the UI thread, read line by line with the newlines restored.
 */
package VeldeTia

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class SendHttpDataTarefa

(
    private var url:Ref.ObjectRef<URL>,
    private var jsonString:String,
    private var nomeFucaoRetornoJson:(String)->(Unit)

):(AnkoAsyncContext<veldetia>) -> Unit{
    override fun invoke(receiver: AnkoAsyncContext<veldetia>) {
        // The !! throws if the box still holds null when the task runs.
        var conn:HttpURLConnection = url.element!!.openConnection() as HttpURLConnection
        // Output must be enabled and the method set before getOutputStream, which starts the
        // request.
        conn.setDoOutput(true)
        conn.setDoInput(true)
        conn.setRequestMethod("POST")
        conn.setRequestProperty("Content-Type","application/json")
        conn.setRequestProperty("Accept","application/json")
        var printout: OutputStreamWriter =  OutputStreamWriter(conn.getOutputStream())
        printout.write(jsonString)
        // Flushing sends the JSON body before the response is requested.
        printout.flush()
        var conteudo:StringBuilder =  StringBuilder()
        var responseCode: Int =  conn.getResponseCode()
        var streamReader: InputStreamReader = InputStreamReader(conn.inputStream )
        var inputReader:BufferedReader =  BufferedReader(streamReader)
        var linha:String? = "a"
        while( inputReader.readLine().also{linha=it}   != null) {
            conteudo.append(linha + "\n")
        }


        receiver.uiThread {
            nomeFucaoRetornoJson(conteudo.toString())

        }




    }
}
