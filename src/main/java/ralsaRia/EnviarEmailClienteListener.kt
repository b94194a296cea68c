/*
 * Sends the selected service order's saved report to the client by e-mail when a view is clicked.
 * It reads the order row from the adapter at onBind.position and loads the report's base64 image
 * through OrdemServicoDAO. It then checks that both the image and the client e-mail exist,
 * alerting for each one that is missing. When both pass, it builds an HTML subject and body and
 * wraps them in JSON with the logged-in user name and password. It posts that JSON to the web
 * service and hands the reply to the adapter's retornoenvioemailwebseevice callback.
 */
package ralsaRia

import dradevio.gigaflexinternet.ordembaixaemcampo.servidorweb
import VeldeTia.veldetia

import android.content.Context
import android.view.View

import dradevio.gigaflexinternet.ordembaixaemcampo.nomeusuariologado
import dradevio.gigaflexinternet.ordembaixaemcampo.senhausuariologado

import org.json.JSONObject

class EnviarEmailClienteListener(private val onBind: MostrarBaixaOrdemServico, private val contexto: Context) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val id =
            onBind.adapter.items[onBind.position].id
        var imagembase64 =
            OrdemServicoDAO(view.context).Buscarelatorioosbase64(
                view.context,
                id
            )
        val emailcliente =
            onBind.adapter.items[onBind.position].emailcliente
        // Counts how many of the two required inputs are present; both checks always run, so if
        // both are missing the user gets two alerts in a row.
        var todosinformados = 0
        if (imagembase64.isNullOrEmpty()) {
            veldetia.meualert(
                view.context,
                "Enviar Relatório Email Cliente",
                "Relatório ainda não foi Salvo",
                "OK"
            )
        } else {
            todosinformados = todosinformados + 1
        }
        if (emailcliente.isNullOrEmpty()) {
            veldetia.meualert(
                view.context,
                "Enviar Relatório Email Cliente",
                "Email Cliente não Definido",
                "OK"
            )
        } else {
            todosinformados = todosinformados + 1
        }
        // Only send when both the saved report and the client e-mail are present
        if (todosinformados==2){
            val of =
                onBind.adapter.items[onBind.position].ordem
            val cliente =
                onBind.adapter.items[onBind.position].nomecliente
            val assunto="Ordem de Serviço: ${of} Visita em: ${onBind.adapter.items[onBind.position].datavisita}"
            var mensagem = "Caro(a) Cliente ${cliente}, <br><br><br> Abaixo seu Relat&oacute;rio de Atendimento.<br><br><br>"
            // The report image is embedded inline as a PNG data URI, so the message body carries
            // the whole base64 string rather than an attachment.
            mensagem = mensagem + "<img src='data:image/png;base64," + imagembase64 + "'>"
            veldetia.meutoast(view.context,"Enviando Email $emailcliente. Aguarde...")
            val progressBar = veldetia.MeuProgressBar(
                view.context,
                "Aguarde..."
            )
            progressBar.ShowDialog()
            var jsonobject = JSONObject()
            jsonobject.put("password", senhausuariologado)
            jsonobject.put("username", nomeusuariologado)
            jsonobject.put("emailcliente", emailcliente)
            jsonobject.put("mensagem", mensagem)
            jsonobject.put("assunto", assunto)
            val dadosjson = jsonobject.toString()
            val url_webservice =
                "${servidorweb}/exemplo/android/weberviceemailcliente/webserviceemailjson.php"
            // The reply is handled by the adapter's callback rather than here, and the listener's
            // own contexto is passed instead of the clicked view's context.
            veldetia.sendHTTPData(
                contexto,
                url_webservice,
                dadosjson,
                onBind.adapter::retornoenvioemailwebseevice
            )
            progressBar.FecharDialog()
        }

    }
}
