/*
 * Dialog button handler that starts the Intent held in the shared reference, reading it at click
 * time, using the view's context.
 */
package ralsaRia

import android.content.DialogInterface
import android.content.Intent
import android.view.View

import kotlin.jvm.internal.Ref

class AbrirAtividadeListener(private val view: View, private val atdos: Ref.ObjectRef<Intent>): DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {

        view.context.startActivity(atdos.element)
    }
}
