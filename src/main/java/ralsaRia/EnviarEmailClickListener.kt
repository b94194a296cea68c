/*
 * Handles a tap that emails a service order's saved report to the client. It reads the order at
 * owner.position from the owner's adapter and loads the report as base64 through OrdemServicoDAO.
 * It checks that both the report and the client email exist, and shows an alert for each one that
 * is missing. Only when both are present does it build an HTML message with the image inline. It
 * then posts the message as JSON, with the logged-in user's credentials, and hands the reply to
 * the adapter's retornoenvioemailwebseevice.
 */
package ralsaRia

import dradevio.gigaflexinternet.ordembaixaemcampo.servidorweb
import VeldeTia.veldetia
import android.content.Context
import android.view.View
import org.json.JSONObject

internal class EnviarEmailClickListener(
    private val owner: BaixaOrdemServicoListener,
    private val contexto: Context
) : View.OnClickListener{
    override fun onClick(v: View) {
        // counts the requirements met: saved report and client email
        var enviar = 0
        val id=owner.adapter.items[owner.position].id
        val odao = OrdemServicoDAO(v.context)
        val relatoriobase64=odao.Buscarelatorioosbase64(v.context,id)
        val emailcliente = owner.adapter.items[owner.position].emailcliente
        // Both checks always run, so a tap with no report and no email shows two alerts.
        if (relatoriobase64.isNullOrEmpty()){
            veldetia.meualert(
                v.context,
                "Enviar Relatório Email Cliente",
                "Relatório ainda não foi Salvo",
                "OK"
            )
        }else{enviar++}
        if (emailcliente.isNullOrEmpty()){
            veldetia.meualert(
                v.context,
                "Enviar Relatório Email Cliente",
                "Email Cliente não Definido",
                "OK"
            )
        }else{enviar++}

        // Only 2 means both checks passed; for example, a saved report with an empty email gives
        // 1, and nothing is sent.
        if (enviar==2){
            val ordem = owner.adapter.items[owner.position].ordem
            val nomecliente = owner.adapter.items[owner.position].nomecliente
            val assunto = "Ordem de Serviço: $ordem Visita em: ${owner.adapter.items[owner.position].datavisita}"
            val mensagem ="Caro(a) Cliente $nomecliente, <br><br><br> Abaixo seu Relat&oacute;rio de Atendimento.<br><br><br>" +
                    "<img src='data:image/png;base64,$relatoriobase64'>"
            veldetia.meutoast(v.context,"Enviando Email $emailcliente. Aguarde...")
            val vbar = veldetia.MeuProgressBar(v.context, "Aguarde...")
            vbar.ShowDialog()
            val postData = JSONObject()
            postData.put("password", dradevio.gigaflexinternet.ordembaixaemcampo.senhausuariologado)
            postData.put("username", dradevio.gigaflexinternet.ordembaixaemcampo.nomeusuariologado)
            postData.put("emailcliente", emailcliente)
            postData.put("mensagem", mensagem)
            postData.put("assunto", assunto)
            val url =
                "${servidorweb}/sistema/android/weberviceemailcliente/webserviceemailjson.php"
            // The request uses the constructor's contexto, not the tapped view's context, and the
            // server reply goes to the adapter's callback.
            veldetia.sendHTTPData(
                contexto,
                url,
                postData.toString(),
                owner.adapter::retornoenvioemailwebseevice
            )
            vbar.FecharDialog()


        }
    }
}
