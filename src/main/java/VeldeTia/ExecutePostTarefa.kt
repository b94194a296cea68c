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
Function1<AnkoAsyncContext<veldetia>, Unit>{
    override fun invoke(receiver: AnkoAsyncContext<veldetia>) {
        // The connection must already allow output, or outputStream throws.
        var printout2:PrintStream = PrintStream(connection.outputStream)
        // println appends a line separator after the JSON.
        printout2.println(credenciaisJson)
        connection.connect()
        var in1:Scanner = Scanner(connection.inputStream)
        // Only the first response line is read. An empty body makes nextLine throw
        // NoSuchElementException.
        var jsonDeResposta = in1.nextLine()

        receiver.uiThread {
            nomeFucaoRetornoJson(jsonDeResposta)
        }



    }
}
