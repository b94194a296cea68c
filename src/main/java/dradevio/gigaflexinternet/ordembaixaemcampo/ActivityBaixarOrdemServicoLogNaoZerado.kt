/*
 * Dialog button listener that shows a long toast reading Log não Zerado through the held view's
 * context, whichever button was pressed.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import android.content.DialogInterface
import android.view.View
import android.widget.Toast

internal class ActivityBaixarOrdemServicoLogNaoZerado(val view: View) :DialogInterface.OnClickListener{

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        Toast.makeText(view.context,
            "Log não Zerado",
            Toast.LENGTH_LONG).show()
    }
}
