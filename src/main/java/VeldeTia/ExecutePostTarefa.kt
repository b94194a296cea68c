/*
 * Writes a JSON string to a connection the caller has already configured, reads one response line
 * on a background thread and gives it to a callback on the UI thread.
 */
package VeldeTia

import java.io.PrintStream
import java.net.HttpURLConnection
import java.util.Scanner
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class ExecutePostTarefa
    (private var connection:HttpURLConnection,
     private var credenciaisJson:String,
     private var nomeFucaoRetornoJson:(String)->(Unit)):
(AnkoAsyncContext<veldetia>) -> Unit{
    override fun invoke(receiver: AnkoAsyncContext<veldetia>) {
        var saida:PrintStream = PrintStream(connection.outputStream)
        saida.println(credenciaisJson)
        connection.connect()
        var leitor:Scanner = Scanner(connection.inputStream)
        // Only the first line is read; nextLine throws if the response is empty.
        var jsonDeResposta = leitor.nextLine()

        receiver.uiThread {
            nomeFucaoRetornoJson(jsonDeResposta)
        }



    }
}
