/*
 * Opens a document-photo screen for the order at listener.position, but only when the dialog's
 * "not received by the subscriber" radio button is checked. Otherwise it tells the user through
 * veldetia.meualert that no photo applies. The order number, database id and client name are read
 * from listener.adapter.items at listener.position. They are passed to
 * fotografardocumentonaoassinante as string extras.
 */
package ralsaRia

import VeldeTia.veldetia
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import dradevio.gigaflexinternet.ordembaixaemcampo.R
import dradevio.gigaflexinternet.ordembaixaemcampo.fotografardocumentonaoassinante

class FotoDocumentoClickListener(
    private val listener: BaixaOrdemServicoListener,
    private val mAlertDialog: AlertDialog,
    private val contexto: Context,
    private val meucontexto: Context
) : View.OnClickListener {
    override fun onClick(view: View) {
        val button = mAlertDialog.findViewById<RadioButton>(R.id.ckatendidopeloassinantenao)
        if (button.isChecked) {
            // Any exception while reading the item or starting the activity is shown as a long
            // Toast with the exception text instead of propagating, for example a position outside
            // the list.
            try {
                val ordem: String = listener.adapter.items.get(listener.position).ordem
                val idbanco: String = listener.adapter.items.get(listener.position).id
                val nomecliente: String =
                    listener.adapter.items.get(listener.position).nomecliente
                val intent = Intent(view.context, fotografardocumentonaoassinante::class.java)
                intent.putExtra("ordem", ordem)
                intent.putExtra("idbanco", idbanco)
                intent.putExtra("nomecliente", nomecliente)
                view.context.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    contexto,
                    "ERRO  " + e.toString(),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            veldetia.meualert(meucontexto,"Técnico Recepcionado pelo Assinante.","Quem recepcionou foi o Assinante. Não cabe Foto","OK")
        }
    }
}
