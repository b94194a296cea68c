/*
 * Dialog button handler that stores "N" in a shared string reference for the caller to read.
 */
package ralsaRia

import android.content.DialogInterface

import kotlin.jvm.internal.Ref

class RetornoNaoListener(private val retorno: Ref.ObjectRef<String>) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        retorno.element = "N"
    }
}
