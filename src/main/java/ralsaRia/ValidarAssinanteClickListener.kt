/*
 * Handles a tap that closes out a service order. It first asks OrdemServicoDAO whether this order
 * already records who received the technician. If so, it calls baixarOs at once. Otherwise it asks
 * the user to confirm that the companion is an adult with a checked document, and it calls
 * baixarOs only when the answer is Sim.
 */
package ralsaRia

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class ValidarAssinanteClickListener(
    private val adapter: AdapterOrdemServicoTESTE,
    private val position: Int,
    private val baixarOs: BaixaOrdemServicoListener
) : View.OnClickListener {
    override fun onClick(v: View) {
        val id = adapter.items[position].id
        val odao = OrdemServicoDAO(v.context)
        val recebedor = odao.tecnicofoirecepcionadopeloassinante(v.context, id)
        if (!recebedor.isNullOrEmpty()) baixarOs(v.context) else {
            var retorno = ""
            val builder = AlertDialog.Builder(v.context)
            builder.setTitle("Confirme para Continuar")
            builder.setMessage("Acompanhante é Maior de 18 Anos, documento comprovado?")
            builder.setNegativeButton(
                "Não"
            ) { _, _ -> retorno = "N" }
            builder.setPositiveButton(
                "Sim"
            ) { _, _ -> baixarOs(v.context) }
            builder.show()
        }
    }
}
