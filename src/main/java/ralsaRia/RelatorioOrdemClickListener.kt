/*
 * Opens the service order report for the row held by a BaixaOrdemServicoListener, reading the
 * order through that listener's adapter and position. It will not open the report until the order
 * has a visit date and shows an alert instead.
 */
package ralsaRia

import VeldeTia.veldetia

import android.content.Intent
import android.view.View

import dradevio.gigaflexinternet.ordembaixaemcampo.OrdemServicoRelatorio

class RelatorioOrdemClickListener(private val handler: BaixaOrdemServicoListener) : View.OnClickListener {

    override fun onClick(v: View) {
        // The list is read at click time, so the check uses whatever item is currently at that
        // position; a null or empty visit date stops here.
        val datarealvisita = handler.adapter.items[handler.position].datavisita
        if (datarealvisita.isNullOrEmpty()) {
            veldetia.meualert(v.context, "Relatorio Os", "Antes Finalize o Atendimento (Atualize a Lista)", "OK")
            return
        }

        try {
            val ordemservico = handler.adapter.items[handler.position].ordem
            val idbanco = handler.adapter.items[handler.position].id
            val intent = Intent(v.context, OrdemServicoRelatorio::class.java).apply {
                putExtra("idbanco", idbanco)
                putExtra("ordem", ordemservico)
            }
            v.context.startActivity(intent)
        } catch (e: Exception) {
            veldetia.meualert(v.context, "Erro ao Buscar Relaório Ordem Serviço", e.toString(), "ok")
        }
    }
}
