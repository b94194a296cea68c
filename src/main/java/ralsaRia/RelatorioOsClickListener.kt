/*
 * Opens OrdemServicoRelatorio for the selected order, but only once a visit date is recorded. The
 * check reads datavisita from the adapter's cached item, so a visit finished elsewhere is not seen
 * until the list is refreshed, as the alert text asks.
 */
package ralsaRia

import VeldeTia.veldetia

import android.content.Context
import android.content.Intent
import android.view.View

import dradevio.gigaflexinternet.ordembaixaemcampo.OrdemServicoRelatorio

class RelatorioOsClickListener(private val parent: MostrarBaixaOrdemServico) : View.OnClickListener {
    override fun onClick(v: View) {
        if (parent.adapter.items[parent.position].datavisita.isNullOrEmpty()) {
            veldetia.meualert(
                v.context,
                "Relatorio Os",
                "Antes Finalize o Atendimento (Atualize a Lista)",
                "OK"
            )
        } else {
            val meucontext: Context = v.context

            try {
                val ordem = parent.adapter.items[parent.position].ordem
                val idport = parent.adapter.items[parent.position].id
                val i = Intent(v.context, OrdemServicoRelatorio::class.java)

                i.putExtra("idbanco", idport)
                i.putExtra("ordem", ordem)
                // The receiving screen gets the id under "idbanco", as in the signing listener.
                v.context.startActivity(i)

            } catch (ex: Exception) {
                veldetia.meualert(
                    meucontext,
                    "Erro ao Buscar Relaório Ordem Serviço",
                    ex.toString(),
                    "ok"
                )
            }
        }

    }
}
