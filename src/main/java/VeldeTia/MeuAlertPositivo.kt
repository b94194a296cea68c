/*
 * Dialog button listener that stores "S" in the shared box for the caller to read.
 */
package VeldeTia

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

internal class MeuAlertPositivo(private var retorno:Ref.ObjectRef<String>):
    DialogInterface.OnClickListener{

    override fun onClick(dialogInterface: DialogInterface, which: Int) {

        retorno.element = "S"

    }
}
