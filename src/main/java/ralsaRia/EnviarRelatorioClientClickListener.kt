/*
 * Opens the ClienteAssinar screen for the selected order, passing its database id and order
 * number. If the record is already flagged as having its report sent to the customer, an alert is
 * shown instead.
 */
package ralsaRia

import VeldeTia.veldetia

import android.content.Context
import android.content.Intent
import android.view.View

import dradevio.gigaflexinternet.ordembaixaemcampo.ClienteAssinar

class EnviarRelatorioClientClickListener(private val parent: MostrarBaixaOrdemServico) : View.OnClickListener {
    override fun onClick(v: View) {
        val meucontext: Context = v.context
        val ordem = parent.adapter.items[parent.position].ordem
        val idport = parent.adapter.items[parent.position].id

        // Only the exact value "S" blocks the screen. Any other result, including null or empty,
        // lets it open.
        if (veldetia.buscarNoBdSerelatosenviadoemailcliente(
                meucontext,
                idport
            ) != "S"
        ) {
            val i = Intent(v.context, ClienteAssinar::class.java)
            i.putExtra("idbanco", idport)
            i.putExtra("ordem", ordem)
            v.context.startActivity(i)

        } else {
            veldetia.meualert(
                meucontext,
                "Operação não Permitida",
                "Relatório Já Enviado Cliente.",
                "OK"
            )
        }

    }
}
