/*
 * Opens OrdemlistafotosActivity for the order at parent.position. It passes the order number,
 * database id, customer name, team id, scheduling date, username and password as extras. Errors
 * are shown through veldetia.meudialogfragment rather than the meualert used by the other
 * listeners.
 */
package ralsaRia

import VeldeTia.veldetia

import android.content.Context
import android.content.Intent
import android.view.View

import dradevio.gigaflexinternet.ordembaixaemcampo.OrdemlistafotosActivity
import dradevio.gigaflexinternet.ordembaixaemcampo.password
import dradevio.gigaflexinternet.ordembaixaemcampo.username

class FotografarClickListener(private val parent: MostrarBaixaOrdemServico) : View.OnClickListener {
    override fun onClick(v: View) {

        try {
            // All five fields come from the same adapter entry. An invalid parent.position throws
            // here and ends up in the catch below.
            val ordem = parent.adapter.items[parent.position].ordem
            val idordem = parent.adapter.items[parent.position].id
            val nomecliente = parent.adapter.items[parent.position].nomecliente
            val idequipe = parent.adapter.items[parent.position].idequipe
            val dataprogramacao = parent.adapter.items[parent.position].dataprogramacao
            val meucontext: Context = v.context
            val meuintend = Intent(meucontext, OrdemlistafotosActivity::class.java)
            meuintend.putExtra("ordem", ordem)
            // Here the database id is sent under "idordem", while the report and signing listeners
            // send it as "idbanco".
            meuintend.putExtra("idordem", idordem)
            meuintend.putExtra("username", username)
            meuintend.putExtra("password", password)
            meuintend.putExtra("nomecliente", nomecliente)
            meuintend.putExtra("idequipe", idequipe)
            meuintend.putExtra("dataprogramacao", dataprogramacao)
            v.context.startActivity(meuintend)

        } catch (ex: Exception) {
            val meucontext: Context = v.context
            veldetia.meudialogfragment(
                meucontext,
                "Erro ao Chamar Fotografar", ex.toString()
            )
        }
    }
}
