/*
 * Enables the non-completion reason spinner in a dialog only when the selected result is flagged
 * as a service not performed. Both lists come through Ref.ObjectRef holders shared with the
 * caller, and their element is read again on each selection.
 */
package ralsaRia

import android.app.AlertDialog
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import dradevio.gigaflexinternet.ordembaixaemcampo.R

import kotlin.jvm.internal.Ref

class SpinnerItemSelectedListener(
    private val mAlertDialog: AlertDialog,
    private val resultbuscadb: Ref.ObjectRef<*>,
    private val dadosspinermnr: Ref.ObjectRef<*>
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao).isEnabled = false
        // The selected position indexes resultbuscadb; only the flag "S" enables the reason
        // spinner, and any other value keeps it disabled and, when the reason list has entries,
        // resets it to the first one.
        if ((resultbuscadb.element as ArrayList<classeresultadoordemservico>)[position].serviconaorealizado == "S") {
            mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao).isEnabled = true
            val tamanho = (dadosspinermnr.element as ArrayList<*>).size
        } else {
            mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao).isEnabled = false
            val tamanho = (dadosspinermnr.element as ArrayList<*>).size
            if (tamanho > 0) {
                mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setSelection(0)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // Não faz nada
    }
}
