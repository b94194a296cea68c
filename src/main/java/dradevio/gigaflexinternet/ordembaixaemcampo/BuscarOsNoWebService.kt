/*
 * Checks that the date chosen in the schedule spinner parses as dd-MM-yyyy and, if it does, posts
 * one JSON body with login, date and team id to seven server scripts. Each script gets its own
 * reply handler built around the OrdemServico screen, so orders, results, reasons, problems,
 * network types, titles and subtitles are stored by separate callbacks. The progress dialog is
 * opened once before the requests, and nothing here closes it.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.widget.Spinner

import org.json.JSONObject

/**
 * As a () -> Unit it can be passed where a plain function is expected; invoke just calls buscar.
 */
class BuscarOsNoWebService (val ordemServico:OrdemServico) : ()->Unit{



    override fun invoke() = buscar()


    fun buscar(){

        // A bad date stops here with an alert, before the dialog opens or anything is sent.
        if (!veldetia.ValidaData("dd-MM-yyyy",ordemServico.findViewById<Spinner>(R.id.spinnerrdataprogramacao).selectedItem.toString()))
        {
            veldetia.meualert(ordemServico.contexto,"Erro ao Imputar data Programacao","Informe no Formato DD-MM-YYYY","OK")
            return
        }

        val programacao = ordemServico.findViewById<Spinner>(R.id.spinnerrdataprogramacao).selectedItem.toString()
        var json=JSONObject()
        json.put("password", password)
        json.put("username", username)
        json.put("programacao",programacao)
        json.put("idequipe",ordemServico.idequipe)

        val stringjson=json.toString()
        ordemServico.progressobar.ShowDialog()
        veldetia.sendHTTPData(ordemServico.contexto,"${servidorweb}/servidor/androidbaixacampo/buscaos.php",stringjson,RetornoJsonOrdemRef(ordemServico))
        veldetia.sendHTTPData(ordemServico.contexto,"${servidorweb}/servidor/androidbaixacampo/buscaresultado.php",stringjson,RetornoJsonReultadoRef(ordemServico))
        veldetia.sendHTTPData(ordemServico.contexto,"${servidorweb}/servidor/androidbaixacampo/buscamotivonaorealizacao.php",stringjson,RetornoJsonmotivonaorealizacaoRef(ordemServico))
        veldetia.sendHTTPData(ordemServico.contexto,"${servidorweb}/servidor/androidbaixacampo/buscaproblemaidentificado.php",stringjson,RetornoJsonproblemaidentificadoRef(ordemServico))
        veldetia.sendHTTPData(ordemServico.contexto,"${servidorweb}/servidor/androidbaixacampo/buscartiporedecliente.php",stringjson,RetornoJsontiporedeclienteRef(ordemServico))
        veldetia.sendHTTPData(ordemServico.contexto,"${servidorweb}/servidor/androidbaixacampo/buscaostitulo.php",stringjson,RetornoJsonostituloRef(ordemServico))
        veldetia.sendHTTPData(ordemServico.contexto,"${servidorweb}/servidor/androidbaixacampo/buscaossubtitulo.php",stringjson,RetornoJsonossubtituloRef(ordemServico))


    }


}
