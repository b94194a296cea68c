package VeldeTia

import android.content.Context
import android.widget.Toast
import java.net.URL
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class BuscaRotaJsonTarefa
    (private var url:Ref.ObjectRef<String>, private var contexto: Context):
    (AnkoAsyncContext<veldetia>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<veldetia>) {
        // The URL is parsed and read here, on the background thread; a malformed or unreachable
        // address throws before any toast is shown.
        var feedUrl: URL = URL(url.element)
        feedUrl.openConnection().getInputStream()

         receiver.uiThread {

            Toast.makeText(contexto,"busca bem sucedida",Toast.LENGTH_LONG).show()

        }

    }
}
