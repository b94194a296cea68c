/*
 * Opens the photo list screen for the service order at a fixed adapter position. On click it reads
 * the order number, id, client name, team id and scheduled date from that item. It passes these,
 * together with the username and password values imported from the app package, as intent extras.
 * Any exception while reading the item or starting the activity is caught and shown in a dialog.
 */
package ralsaRia

import VeldeTia.veldetia
import android.content.Intent
import android.view.View
import dradevio.gigaflexinternet.ordembaixaemcampo.OrdemlistafotosActivity
import dradevio.gigaflexinternet.ordembaixaemcampo.password
import dradevio.gigaflexinternet.ordembaixaemcampo.username

class FotosOrdemClickListener(private val adapter: AdapterOrdemServicoTESTE, private val position: Int
):View.OnClickListener {
    override fun onClick(view: View) {

        // If the position is no longer valid in adapter.items, the catch below shows the error
        // instead of crashing.
        try {
            val ordemnumero = adapter.items[position].ordem
            val idordem = adapter.items[position].id
            val nomecliente = adapter.items[position].nomecliente
            val idequipe = adapter.items[position].idequipe
            val dataprogramacao = adapter.items[position].dataprogramacao

            val context = view.context
            val intent = Intent(context, OrdemlistafotosActivity::class.java)
            intent.putExtra("ordem", ordemnumero)
            intent.putExtra("idordem", idordem)
            // The username and password are sent alongside the order data under these exact extra
            // keys.
            intent.putExtra("username", username)
            intent.putExtra("password", password)
            intent.putExtra("nomecliente", nomecliente)
            intent.putExtra("idequipe", idequipe)
            intent.putExtra("dataprogramacao", dataprogramacao)
            view.context.startActivity(intent)
        }catch (ex:Exception){
            val context = view.context
            // The dialog text is ex.toString(), which includes the exception class name and its
            // message.
            veldetia.meudialogfragment(context, "Erro ao Chamar Fotografar", ex.toString())
        }

    }//onclik
}//fim classe
