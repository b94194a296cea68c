/*
 * Opens the EstoqueMaterialGasto screen for one row of AdapterOrdemServicoTESTE. It passes that
 * row's team, order number and scheduled date, together with the session values imported from the
 * ordembaixaemcampo package. Any exception while building or starting the intent is shown in an
 * alert and is not rethrown.
 */
package ralsaRia

import VeldeTia.veldetia
import android.content.Intent
import android.view.View
import dradevio.gigaflexinternet.ordembaixaemcampo.EstoqueMaterialGasto
import dradevio.gigaflexinternet.ordembaixaemcampo.idusuario
import dradevio.gigaflexinternet.ordembaixaemcampo.nomeequipe
import dradevio.gigaflexinternet.ordembaixaemcampo.password
import dradevio.gigaflexinternet.ordembaixaemcampo.username

class MaterialGastoListener(private val adapter: AdapterOrdemServicoTESTE, private val position: Int
):View.OnClickListener {
    override fun onClick(view: View) {
        // The try also covers the items lookup, so a position outside the list ends in the error
        // alert instead of a crash.
        try {
            val context = view.context
            val intent = Intent(context, EstoqueMaterialGasto::class.java)
            val idequipeOS = adapter.items[position].idequipe
            val ordemnumero = adapter.items[position].ordem

            intent.putExtra("username", username)
            intent.putExtra("password", password)
            intent.putExtra("idequipe", idequipeOS)
            intent.putExtra("idusuario", idusuario)
            intent.putExtra("nomeequipe", nomeequipe)
            intent.putExtra("ordem", ordemnumero)
            intent.putExtra("programacaoos",adapter.items[position].dataprogramacao)
            view.context.startActivity(intent)
        }catch (ex:Exception){
            val context = view.context
            veldetia.meualert(context, "Erro ao Chamar Mat. Gasto", ex.toString(), "OK")
        }
    }
}//fim classe
