/*
 * Closes the given dialog when the view it is attached to is clicked.
 */
package ralsaRia

import android.app.AlertDialog
import android.view.View

class DismissDialogClickListener(private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        alertDialog.dismiss()
    }
}
