/*
 * Dialog button listener that, on any button, passes the view's context and idbanco to
 * veldetia.ZerarNoBdbLogSerelatosenviadoemailcliente, ignoring dialog and which.
 */
package ralsaRia

import VeldeTia.veldetia

import android.content.DialogInterface
import android.view.View

internal class ZerarLogListener(private val view: View, private val idbanco: String) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        veldetia.ZerarNoBdbLogSerelatosenviadoemailcliente(view.context, idbanco)
    }
}
