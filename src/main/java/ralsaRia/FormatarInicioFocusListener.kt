/*
 * The same focus-loss formatting as the end-field listener, applied to the start-value field of
 * the dialog. The field is looked up by id in the dialog. The formatter is called with the given
 * Context and the "0.00" pattern.
 */
package ralsaRia

import VeldeTia.veldetia
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import dradevio.gigaflexinternet.ordembaixaemcampo.R

class FormatarInicioFocusListener(private val alertDialog: AlertDialog, private val meucontexto: Context): View.OnFocusChangeListener {
    /**
     * The v parameter is ignored, so the start field is reformatted whenever any view using this
     * listener loses focus.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        //FORMATA O NUMERO NO PADRAO "0.00" AO PERDER O FOCO
        if(hasFocus==false)
        {
            var cab_nao_instalo_inicio = alertDialog.findViewById<EditText>(R.id.cabonaobrindado_inicio)
            // An empty field is skipped, so clearing the field does not produce a formatted value.
            if(cab_nao_instalo_inicio.text.toString()!="") {
                cab_nao_instalo_inicio.setText(
                    veldetia.formatarnumero(
                        meucontexto,
                        cab_nao_instalo_inicio.text.toString(),
                        "0.00"
                    )
                )

            }
        }


    }//FIM ONFOCUSCANGE
}//FIM CLASSE
