/*
 * When the cabonaobrindado_fim field loses focus, its text is passed through
 * veldetia.formatarnumero with the pattern "0.00" and the result is written back into the field.
 */
package ralsaRia

import VeldeTia.veldetia

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.EditText

import dradevio.gigaflexinternet.ordembaixaemcampo.R

class CabonaobrindadoFimFocusListener(
    private val alertDialog: AlertDialog,
    private val meucontexto: Context
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val editTextport =
                alertDialog.findViewById<View>(R.id.cabonaobrindado_fim) as EditText

            // Empty text is left untouched, so a cleared field is not turned into a formatted
            // number.
            if (editTextport.text.toString() != "") {
                val numeroformatado = veldetia.formatarnumero(
                    meucontexto,
                    editTextport.text.toString(), "0.00"
                )
                editTextport.setText(numeroformatado)
            }
        }
    }
}
