/*
 * Formats the end-value field of a dialog when it loses focus. The listener is given the dialog
 * and a Context, and looks the field up by id in that dialog on each focus change. It never uses
 * the view that lost focus.
 */
package ralsaRia

import VeldeTia.veldetia
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import dradevio.gigaflexinternet.ordembaixaemcampo.R

//FORMATA O NUMERO NO PADRAO "0.00" AO PERDER O FOCO

class FormatarFimFocusListener(private val alertDialog: AlertDialog, private val meucontexto: Context):
    View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        // Gaining focus does nothing, so formatting happens only when the user leaves the field.
        if(hasFocus==false)//PERDEU O FOCO
        {
            var cab_nao_instalo_fim = alertDialog.findViewById<EditText>(R.id.cabonaobrindado_fim)
            // An empty field is left empty instead of being passed to the formatter.
            if(cab_nao_instalo_fim.text.toString()!="")
            {
                cab_nao_instalo_fim.setText(
                    veldetia.formatarnumero(
                        meucontexto,
                        cab_nao_instalo_fim.text.toString(),
                        "0.00"
                    )
                )

            }


        }


    }//FIM ONFOCUSCANGE


}//FIM CLASSE
