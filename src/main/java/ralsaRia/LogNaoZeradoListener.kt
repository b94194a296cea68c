/*
 * Dialog negative-button handler that only shows a long Toast saying the log was not reset, using
 * the stored view's context.
 */
package ralsaRia

import android.content.DialogInterface
import android.view.View
import android.widget.Toast

internal class LogNaoZeradoListener(private val view: View) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        Toast.makeText(view.context, "Log não Zerado", Toast.LENGTH_LONG)
            .show()
    }
}
