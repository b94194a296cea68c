/*
 * Click listener that closes the given alert dialog when its view is tapped.
 */
package VeldeTia

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class MeuDialogFragmentVerImgDismiss(var mAlertDialog: AlertDialog): View.OnClickListener {
    override fun onClick(view: View?) {


        mAlertDialog.dismiss()
    }
}
