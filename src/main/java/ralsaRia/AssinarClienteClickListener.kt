package ralsaRia

import VeldeTia.veldetia
import android.content.Intent
import android.view.View
import dradevio.gigaflexinternet.ordembaixaemcampo.ClienteAssinar

/**
 * Opens the signature screen for the order at position.
 */
class AssinarClienteClickListener(private val adapter: AdapterOrdemServicoTESTE, private val position: Int
):View.OnClickListener {
    override fun onClick(view: View) {

        val context = view.context
        val ordemnumero = adapter.items[position].ordem
        val idbanco = adapter.items[position].id

        // Any stored value other than "S", including none, counts as not yet sent, so signing
        // stays allowed.
        if (veldetia.buscarNoBdSerelatosenviadoemailcliente(context, idbanco)!="S") //VERIFICA SE O REL JA FOI ENVIADO PRO CLIENTE ANTES
        {
            val intent = Intent(view.context, ClienteAssinar::class.java)
            intent.putExtra("idbanco", idbanco)
            intent.putExtra("ordem", ordemnumero)
            view.context.startActivity(intent)
        }
        else
        {
            veldetia.meualert(context,"Operação não Permitida","Relatório Já Enviado Cliente.","OK") //SE JA FOI ENVIADO EXIBIR ALERTA
        }

    }//fim onclik
}//fim classe
