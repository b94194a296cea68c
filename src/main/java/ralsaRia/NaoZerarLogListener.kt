/*
 * Dialog button listener that only shows a long Toast with a fixed message, using the given view's
 * context.
 */
package ralsaRia

import android.content.DialogInterface
import android.view.View
import android.widget.Toast

internal class NaoZerarLogListener(private val view: View) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        Toast.makeText(view.context, "Log não Zerado", Toast.LENGTH_LONG).show()
    }
}
