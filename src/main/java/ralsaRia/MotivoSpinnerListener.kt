/*
 * Enables the "reason for not performing" spinner in a dialog only when the chosen result is
 * flagged as a service not performed. The selected position indexes resultbuscadb, so that list
 * must match the order of the spinner being listened to. When the result does not qualify, the
 * reason spinner is disabled and, if any reasons exist, reset to the first one.
 */
package ralsaRia

import android.app.AlertDialog
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import dradevio.gigaflexinternet.ordembaixaemcampo.R

class MotivoSpinnerListener(private val mAlertDialog : AlertDialog, private val resultbuscadb : ArrayList<classeresultadoordemservico>, private val dadosspinermnr : ArrayList<*>): AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

        // Looks the reason spinner up in the dialog on each call, so the dialog must already be
        // showing with that view inflated.
        mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setEnabled(false)
        // The reason spinner is only usable when the selected result means "service not done"
        if ( resultbuscadb[position].serviconaorealizado .equals("S")){

            mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setEnabled(true)
            if ( dadosspinermnr.size > 0){
            }

        }else{
            mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setEnabled(false)
            if ( dadosspinermnr.size > 0){
                // Resets to index 0 only when reasons exist, since setSelection(0) needs at least
                // one entry.
                mAlertDialog.findViewById<Spinner>(R.id.spinnermotivonaorealizacao).setSelection(0)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
