/*
 * Opens the non-subscriber document photo screen for the order selected in the parent list, but
 * only when the dialog's não radio is checked. The order's ordem, id and nomecliente travel as the
 * Intent extras ordem, idbanco and nomecliente. Otherwise veldetia.meualert is called and nothing
 * starts.
 */
package ralsaRia

import VeldeTia.veldetia
import dradevio.gigaflexinternet.ordembaixaemcampo.R
import dradevio.gigaflexinternet.ordembaixaemcampo.fotografardocumentonaoassinante

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.Toast

internal class FotoNaoAssinanteClickListener(
    private val parent: MostrarBaixaOrdemServico,
    private val mAlertDialog: AlertDialog,
    private val contexto: Context,
    private val meucontexto: Context

) : View.OnClickListener {
    override fun onClick(v: View) {
        val ckatendidopeloassinantenao =
            mAlertDialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantenao)

        if (ckatendidopeloassinantenao.isChecked) {
            // Any exception from the item lookup or from starting the activity is caught and shown
            // as a long Toast on contexto, so the click never propagates it.
            try {
                val ordem = parent.adapter
                    .items[parent.position].ordem
                val idbanco = parent.adapter
                    .items[parent.position].id
                val nomecliente = parent.adapter
                    .items[parent.position].nomecliente
                val intent = Intent(
                    v.context, fotografardocumentonaoassinante::class.java
                )
                intent.putExtra("ordem", ordem)
                intent.putExtra("idbanco", idbanco)
                intent.putExtra("nomecliente", nomecliente)
                v.context.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(contexto, "ERRO  " + e.toString(), Toast.LENGTH_LONG).show()
            }
        } else {
            // With the não radio unchecked, including when neither radio is selected, no photo
            // screen opens.
            veldetia.meualert(
                meucontexto,
                "Técnico Recepcionado pelo Assinante.",
                "Quem recepcionou foi o Assinante. Não cabe Foto",
                "OK"
            )
        }
    }
}
