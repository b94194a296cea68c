/*
 * Asks the user to confirm clearing the log of report emails sent to the client for the order at
 * listener.position. "Não" attaches LogNaoZeradoListener, which only shows a Toast. "Sim" attaches
 * ZerarLogConfirmListener with the item's database id, which asks veldetia to reset the log.
 */
package ralsaRia

import android.app.AlertDialog
import android.view.View

class ZerarLogClickListener(
    private val listener: BaixaOrdemServicoListener
) : View.OnClickListener {
    override fun onClick(view: View) {
        val ordem: String = listener.adapter.items.get(listener.position).ordem
        val idbanco: String = listener.adapter.items.get(listener.position).id
        val alertDialog = AlertDialog.Builder(view.context)
        alertDialog.setTitle("Zerar Log Envio Relatório Email Cliente")
        alertDialog.setMessage("Confirma?")
        alertDialog.setNegativeButton("Não", LogNaoZeradoListener(view))
        alertDialog.setPositiveButton(
            "Sim",
            ZerarLogConfirmListener(view, idbanco)
        )
        alertDialog.show()
    }
}
