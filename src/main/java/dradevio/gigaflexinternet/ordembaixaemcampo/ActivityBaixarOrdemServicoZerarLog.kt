package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia
import android.content.DialogInterface
import android.view.View

/**
 * Dialog listener that passes the held idbanco to veldetia, whichever button was pressed.
 */
internal class ActivityBaixarOrdemServicoZerarLog(val view: View, val idbanco :String) :DialogInterface.OnClickListener{

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        veldetia.ZerarNoBdbLogSerelatosenviadoemailcliente(view.context,
            idbanco)

    }
}
