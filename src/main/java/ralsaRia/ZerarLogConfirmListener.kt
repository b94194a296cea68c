/*
 * Positive-button handler that passes the stored view's context and order database id to
 * veldetia.ZerarNoBdbLogSerelatosenviadoemailcliente; the dialog and button id are not used.
 */
package ralsaRia

import VeldeTia.veldetia
import android.content.DialogInterface
import android.view.View

internal class ZerarLogConfirmListener(
    private val view: View,
    private val idbanco: String
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        veldetia.ZerarNoBdbLogSerelatosenviadoemailcliente(view.context,idbanco)
    }
}
