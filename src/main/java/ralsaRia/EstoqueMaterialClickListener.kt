/*
 * Starts EstoqueMaterialGasto for the order at parent.position. The intent carries the order
 * number, team id and scheduling date, plus the username, password, idusuario and nomeequipe
 * values imported from the ordembaixaemcampo package. Any exception raised while building or
 * starting the intent, such as an invalid position, is shown in an alert and does not propagate.
 */
package ralsaRia

import VeldeTia.veldetia

import android.content.Context
import android.content.Intent
import android.view.View

import dradevio.gigaflexinternet.ordembaixaemcampo.EstoqueMaterialGasto
import dradevio.gigaflexinternet.ordembaixaemcampo.idusuario
import dradevio.gigaflexinternet.ordembaixaemcampo.nomeequipe
import dradevio.gigaflexinternet.ordembaixaemcampo.password
import dradevio.gigaflexinternet.ordembaixaemcampo.username

class EstoqueMaterialClickListener(private val parent: MostrarBaixaOrdemServico) : View.OnClickListener {
    override fun onClick(v: View) {

        try {
            val meucontext: Context = v.context
            val i = Intent(meucontext, EstoqueMaterialGasto::class.java)
            val idequipeport = parent.adapter.items[parent.position].idequipe
            val ordem = parent.adapter.items[parent.position].ordem
            i.putExtra("username", username)
            i.putExtra("password", password)
            i.putExtra("idequipe", idequipeport)
            i.putExtra("idusuario", idusuario)
            i.putExtra("nomeequipe", nomeequipe)
            i.putExtra("ordem", ordem)
            // The scheduling date travels under the key "programacaoos", so the receiving screen
            // must read it by that name.
            i.putExtra("programacaoos", parent.adapter.items[parent.position].dataprogramacao)
            (v.context).startActivity(i)

        } catch (ex: Exception) {
            val meucontext: Context = v.context
            veldetia.meualert(
                meucontext,
                "Erro ao Chamar Mat. Gasto",
                ex.toString(),
                "OK"
            )
        }

    }
}
