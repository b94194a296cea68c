/*
 * Shows the field team's service contracts for a chosen programming date and refreshes them from a
 * web service into the local database. onCreate reads the session values from the intent, fills
 * the date spinner from the local store, and wires three buttons: reload the list from the DAO,
 * fetch from the server, and close. A server fetch posts the credentials, date and team id as
 * JSON, and the reply comes back through retornoJsonContrato. That method hands the array to
 * InserirNoBanco, which writes a programming header row and then, for each contract, its equipment
 * and benefit rows. The retornoJson and InserirNoBanco pairs for the four lookup tables follow the
 * same reply format, but nothing in this class calls them.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.json.JSONArray
import org.json.JSONObject

import ralsaRia.AdapterContratos
import ralsaRia.OrdemServicoDAO
import ralsaRia.classecontrato
import ralsaRia.classecontratocomodato
import ralsaRia.classecontratoequipamentoscomodato
import ralsaRia.classecontratooutrasvantagens
import ralsaRia.classecontratoprogramacao
import ralsaRia.classemotivonaorealizacao
import ralsaRia.classeproblemaidentificado
import ralsaRia.classeresultadoordemservico
import ralsaRia.classetiporedecliente

class GestaoContratos : AppCompatActivity() {
    /**
     * Set to the activity itself in onCreate; every DAO, dialog and alert call below uses it, so
     * nothing may run before that assignment.
     */
    lateinit var contexto: Context
    /**
     * Built in onCreate. Both the reload click and the server fetch open it, and both must close
     * it on every path or it stays on screen.
     */
    lateinit var progressobar: veldetia.MeuProgressBar
    /**
     * Keeps "000" until onCreate copies the "idequipe" extra. A missing extra turns into the text
     * "null", because toString is called on a null String?.
     */
    var idequipe: String = "000"
    /**
     * Asks the DAO for the programming dates stored for this team and puts them in the spinner,
     * then selects the first entry when there is one. Both click handlers read the selected item
     * as the date, so with no stored dates they have no date to work with.
     */
    fun montarspinnerdataprogramacao() {
        val salvarbanco = OrdemServicoDAO(contexto)
        val listaprogramacoes = salvarbanco.listardataprogramacaoporequipecontrato(contexto,idequipe)
        val adapter = ArrayAdapter(contexto, android.R.layout.simple_spinner_item, listaprogramacoes)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spinnerrdataprogramacao)?.adapter= adapter
        // The adapter was set on the line above, so the non-null assertion only fails if the
        // layout lacks this spinner.
        if(findViewById<Spinner>(R.id.spinnerrdataprogramacao)!!.adapter.count > 0) {
            findViewById<Spinner>(R.id.spinnerrdataprogramacao)!!.setSelection(0)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gestao_contratos)
        supportActionBar?.hide()
        contexto = this
        progressobar = veldetia.MeuProgressBar(contexto,"Aguarde...")
        findViewById<TextView>(R.id.txtdatahoje)?.text  = "  Hoje: "+veldetia.DataSistema()
        val listaCards: RecyclerView? = findViewById(R.id.RecicleViewContrato)
        listaCards?.itemAnimator = DefaultItemAnimator()
        // Starts as a three-column grid. The reload handler replaces it with a single-column list
        // as soon as it runs, and performClick at the end of onCreate runs it once at startup.
        findViewById<RecyclerView>(R.id.RecicleViewContrato)?.layoutManager = GridLayoutManager(this, 3)
        // The five extras are copied here before the spinner is built, because
        // montarspinnerdataprogramacao filters by idequipe.
        username = intent.getStringExtra("username").toString()
        password = intent.getStringExtra("password").toString()
        nomeequipe = intent.getStringExtra("nomeequipe").toString()
        idequipe = intent.getStringExtra("idequipe").toString()
        idusuario = intent.getStringExtra("idusuario").toString()
        findViewById<TextView>(R.id.textnomeequipe)?.text  = nomeequipe
        findViewById<TextView>(R.id.textidequipe)?.text  = idequipe
        montarspinnerdataprogramacao()
        // Rebuilds the contract list from the local database for the selected date and team,
        // without going to the network.
        findViewById<ImageView>(R.id.BtnAtualizar)?.setOnClickListener {
            // The spinner text must parse as dd-MM-yyyy, for example "05-03-2024". Any other text
            // shows an alert and skips the query.
            if(!veldetia.ValidaData("dd-MM-yyyy",findViewById<Spinner>(R.id.spinnerrdataprogramacao)!!.selectedItem.toString())) {
                veldetia.meualert(contexto,"Erro ao Imputar data Programacao","Informe no Formato DD-MM-YYYY","OK")
            } else {
                progressobar.ShowDialog()
                try {
                    val salvarbanco = OrdemServicoDAO(contexto)
                    // The final empty string is passed unchanged to the DAO's listing call.
                    val listacontratos = salvarbanco.listarcontrato(contexto,findViewById<Spinner>(R.id.spinnerrdataprogramacao)!!.selectedItem.toString(),idequipe,"")
                    val adapter = AdapterContratos(listacontratos, contexto)
                    // Swaps the grid for a linear layout before attaching the adapter, so after
                    // the first reload the list is always one column.
                    findViewById<RecyclerView>(R.id.RecicleViewContrato)?.layoutManager = LinearLayoutManager(applicationContext)
                    findViewById<RecyclerView>(R.id.RecicleViewContrato)?.adapter = adapter
                    adapter.notifyDataSetChanged()
                } catch (erro: Exception) {
                    // The dialog is closed here and then again after the if/else. The alert shows
                    // the exception text.
                    progressobar.FecharDialog()
                    veldetia.meualert(contexto,"Erro ao Listar Termos de Adesão",erro.toString(),"OK")
                }
            }
            // Runs after both branches, so the dialog is closed and the completion toast appears
            // even when the date failed validation.
            progressobar.FecharDialog()
            veldetia.meutoast(contexto,"Atualização Lista Completada")
        }
        // Local to onCreate, so it captures the activity's views and the session values read
        // above. It sends the request and returns at once. The dialog it opens is closed only in
        // retornoJsonContrato.
        fun buscarContratosNoWebService() {
            // Same dd-MM-yyyy check as the reload button. On failure it returns before the dialog
            // opens, so there is nothing to close.
            if(!veldetia.ValidaData("dd-MM-yyyy",findViewById<Spinner>(R.id.spinnerrdataprogramacao)!!.selectedItem.toString())) {veldetia.meualert(contexto,"Erro ao Imputar data Programacao","Informe no Formato DD-MM-YYYY","OK"); return}
            val dataprogramacao = findViewById<Spinner>(R.id.spinnerrdataprogramacao)!!.selectedItem.toString()
            // The request body holds four keys: password, username, programacao and idequipe. The
            // server answers per team and date.
            val dadosbusca = JSONObject()
            dadosbusca.put("password", password)
            dadosbusca.put("username", username)
            dadosbusca.put("programacao", dataprogramacao)
            dadosbusca.put("idequipe",idequipe)
            val json = dadosbusca.toString()
            progressobar.ShowDialog()
            // retornoJsonContrato is passed as a function reference and receives the response
            // text, or null when sendHTTPData reports no result.
            veldetia.sendHTTPData(contexto,"${servidorweb}/app/androidbaixacampo/buscacontrato.php", json,::retornoJsonContrato)

        }
        findViewById<ImageView>(R.id.btnBuscarContratosNoWebService)?.setOnClickListener {
            buscarContratosNoWebService()
        }
        findViewById<ImageView>(R.id.BtnSairGestaoContratos)?.setOnClickListener {
            finish()
        }
        // Triggers the reload handler once, so the list for the first stored date appears without
        // a tap.
        findViewById<ImageView>(R.id.BtnAtualizar)?.performClick()
    }


    /**
     * Handles a lookup-table reply in which element 0 carries "sucesso" and "mensagemerro" and the
     * data rows follow from index 1. Only "ok" leads to a write. Any other value shows the server
     * message. Parsing and the two getString calls sit outside the try, so malformed JSON or a
     * missing key throws from this method.
     */
    fun retornoJsontiporedecliente(objeto: String?)  {
        if (objeto == null) {
            veldetia.meualert(contexto,"Erro ao Buscar Tabela Tipo Rede Cliente","Erro ao Buscar Tabela Tipo Rede Cliente","Ok")
            return
        }
        val jArray = JSONArray(objeto)
        val resultado = jArray.getJSONObject(0).getString("sucesso")
        val motivo = jArray.getJSONObject(0).getString("mensagemerro")
        if (resultado == "ok") {
            try {
                // Errors while writing rows are caught here and shown as an alert. Rows written
                // before the error stay in the table.
                InserirNoBancoTipoRedeCliente(jArray)
            } catch (err: Exception) {
                veldetia.meualert(contexto,"erro ao iniciar gravação",err.toString(),"OK")
            }
        } else {
            veldetia.meualert(contexto,"Erro ao Buscar Tipo Rede Cliente ",motivo,"Ok")
        }
    }

    /**
     * Same reply contract as retornoJsontiporedecliente, writing into the identified-problem
     * table.
     */
    fun retornoJsonproblemaidentificado(objeto: String?)  {
        if (objeto == null) {
            veldetia.meualert(contexto,"Erro ao Buscar Tabela Problema Idenf","Erro ao Buscar Tabela Motivo NR","Ok")
            return
        }
        val jArray = JSONArray(objeto)
        val resultado = jArray.getJSONObject(0).getString("sucesso")
        val motivo = jArray.getJSONObject(0).getString("mensagemerro")
        if (resultado == "ok") {
            try {
                InserirNoBancoproblemaidentificado(jArray)
            } catch (err: Exception) {
                veldetia.meualert(contexto,"erro ao iniciar gravação",err.toString(),"OK")
            }
        } else {
            veldetia.meualert(contexto,"Erro ao Buscar Problema Idenf",motivo,"Ok")
        }
    }

    /**
     * Same reply contract, writing into the non-completion reason table.
     */
    fun retornoJsonmotivonaorealizacao(objeto: String?)  {
        if (objeto == null) {
            veldetia.meualert(contexto,"Erro ao Buscar Tabela Motivo NR","Erro ao Buscar Tabela Motivo NR","Ok")
            return
        }
        val jArray = JSONArray(objeto)
        val resultado = jArray.getJSONObject(0).getString("sucesso")
        val motivo = jArray.getJSONObject(0).getString("mensagemerro")
        if (resultado == "ok") {
            try {
                InserirNoBancomotivonaorealizacao(jArray)
            } catch (err: Exception) {
                veldetia.meualert(contexto,"erro ao iniciar gravação",err.toString(),"OK")
            }
        } else {
            veldetia.meualert(contexto,"Erro ao Buscar Ordens de Serviço",motivo,"Ok")
        }
    }

    /**
     * Same reply contract, writing into the service-order result table.
     */
    fun retornoJsonReultado(objeto: String?)  {
        if (objeto == null) {
            veldetia.meualert(contexto,"Erro ao Buscar Tabela Resultado","Erro ao Buscar Tabela Resultado","Ok")
            return
        }
        val jArray = JSONArray(objeto)
        val resultado = jArray.getJSONObject(0).getString("sucesso")
        val motivo = jArray.getJSONObject(0).getString("mensagemerro")
        if (resultado == "ok") {
            try {
                InserirNoBancoResultado(jArray)

            } catch (err: Exception) {
                veldetia.meualert(contexto,"erro ao iniciar gravação",err.toString(),"OK")
            }
        } else {
            veldetia.meualert(contexto,"Erro ao Buscar Ordens de Serviço",motivo,"Ok")
        }
    }

    /**
     * Clears the network-type table and then inserts one row per array element. Because the clear
     * happens first, a failure partway through leaves the table partly filled.
     */
    fun InserirNoBancoTipoRedeCliente(objjson: JSONArray)  {
        val listaproblemas = mutableListOf<classetiporedecliente>()
        val salvarbanco = OrdemServicoDAO(contexto)
        salvarbanco.zerartabelatabelatiporedecliente()
        // The loop starts at 1 because element 0 is the status header. With 4 elements, indexes 1
        // to 3 give three rows. A reply with only the header gives the empty range 1..0, so the
        // table is left empty.
        for (x in 1..objjson.length()-1) {
            //Receber os dados
            val id = objjson.getJSONObject(x).getString("id")
            val tiporede = objjson.getJSONObject(x).getString("tiporede")
            //Salvar no Banco
            val d_tiporedecliente = classetiporedecliente(id,tiporede)
            salvarbanco.inserirtbtabelatiporedecliente(d_tiporedecliente,contexto)
        }
    }

    /**
     * Clears the identified-problem table, then inserts id and "problemaidentificado" from
     * elements 1 onward.
     */
    fun InserirNoBancoproblemaidentificado(objjson: JSONArray)  {
        val listaproblemas = mutableListOf<classeproblemaidentificado>()
        val salvarbanco = OrdemServicoDAO(contexto)
        salvarbanco.zerartabelaatdordem_problemaidentificado()
        for (x in 1..objjson.length()-1) {
            //Receber os dados
            val id = objjson.getJSONObject(x).getString("id")
            val motivo = objjson.getJSONObject(x).getString("problemaidentificado")
            //Salvar no Banco
            val d_motivo = classeproblemaidentificado(id,motivo)
            salvarbanco.inserirtbatdordem_problemaidentificado(d_motivo,contexto)
        }
    }

    /**
     * Clears the reason table, then stores id, "motivo" and "reagendarvisita" for each element
     * after the header.
     */
    fun InserirNoBancomotivonaorealizacao(objjson: JSONArray)  {
        val listamotivo = mutableListOf<classemotivonaorealizacao>()
        val salvarbanco = OrdemServicoDAO(contexto)
        salvarbanco.zerartabelamotivonaorealizacao()
        for (x in 1..objjson.length()-1) {
            //Receber os dados
            val id = objjson.getJSONObject(x).getString("id")
            val motivo = objjson.getJSONObject(x).getString("motivo")
            val reagendarvisita = objjson.getJSONObject(x).getString("reagendarvisita")
            //Salvar no Banco
            val d_motivo = classemotivonaorealizacao(id,motivo,reagendarvisita)
            salvarbanco.inserirtbmotivonaorealizacao(d_motivo,contexto)

        }
    }

    /**
     * Clears the result table, then stores id, "resultado" and the "serviconaorealizado" value for
     * each element after the header.
     */
    fun InserirNoBancoResultado(objjson: JSONArray)  {
        val listamotivo = mutableListOf<classeresultadoordemservico>()
        val salvarbanco = OrdemServicoDAO(contexto)
        salvarbanco.zerartabelaresultado()
        for (x in 1..objjson.length()-1) {
            //Receber os dados
            val id = objjson.getJSONObject(x).getString("id")
            val motivo = objjson.getJSONObject(x).getString("resultado")
            val servicoconcluido = objjson.getJSONObject(x).getString("serviconaorealizado")
            //Salvar no Banco
            val d_motivo = classeresultadoordemservico(id,motivo,servicoconcluido)
            salvarbanco.inserirtbresultado(d_motivo,contexto)
        }
    }

    /**
     * Callback for the contract fetch. It closes the progress dialog on every path before any
     * parsing, so a later parse error leaves no dialog open.
     */
    fun retornoJsonContrato(objeto: String?)  {
        if (objeto == null) {
            progressobar.FecharDialog()
            veldetia.meualert(contexto,"Erro ao Buscar Contratos","Erro ao Buscar Contratos","Ok")
            return
        }
        // The toast appears on any non-null reply, including one whose "sucesso" is not "ok".
        veldetia.meutoast(contexto,"Busca Contratos Completada")
        progressobar.FecharDialog()
        // The outer try covers parsing and the header lookups. The inner try covers only the
        // database writes, so their errors get the "erro ao iniciar gravação" title instead.
        try {
            val jArray = JSONArray(objeto)
            val resultado = jArray.getJSONObject(0).getString("sucesso")
            val motivo = jArray.getJSONObject(0).getString("mensagemerro")
            if (resultado == "ok") {
                try {
                    InserirNoBanco(jArray)
                } catch (err: Exception) {
                    veldetia.meualert(contexto,"erro ao iniciar gravação",err.toString(),"OK")
                }
            } else {
                veldetia.meualert(contexto,"Erro ao Buscar Contratos",motivo,"Ok")
            }
        } catch (e: Exception) {
            veldetia.meualert(contexto,"Erro ao Buscar Contratos",e.toString(),"Ok")
        }
    }

    /**
     * Element 0 is the programming header, and elements 1 onward are contracts. Unlike the
     * lookup-table writers, this method clears nothing first, so fetching the same date twice
     * inserts the rows again, unless the DAO prevents duplicates.
     */
    fun InserirNoBanco(objjson: JSONArray)  {
        val listacontratos = mutableListOf<classecontrato>()
        // This local idequipe hides the activity's property, so every row below is keyed by the
        // team the server returned, not by the one sent.
        val idequipe = objjson.getJSONObject(0).getString("idequipe")
        val dataprogramacao = objjson.getJSONObject(0).getString("dataprogramacao")
        // Unlike the other header values, this overwrites the session's team name. The text view
        // set in onCreate is not refreshed.
        nomeequipe = objjson.getJSONObject(0).getString("nomeequipe")
        val assinaturaempresa = objjson.getJSONObject(0).getString("assinaturaempresa")
        val registrocontratocartorio = objjson.getJSONObject(0).getString("registrocontratocartorio")
        val registrocomodatocartorio = objjson.getJSONObject(0).getString("registrocomodatocartorio")
        // The id is passed as an empty string. The header row is written once, before any
        // contract.
        val d_contratoprogramacao = classecontratoprogramacao("",idequipe,dataprogramacao,nomeequipe,registrocontratocartorio,registrocomodatocartorio,assinaturaempresa)
        val salvarbanco = OrdemServicoDAO(contexto)
        salvarbanco.inserircontratoprogramacao(d_contratoprogramacao,contexto)


        // Each getString below throws a JSONException if its key is missing. That stops the loop
        // and leaves the earlier contracts and their child rows already written.
        for (x in 1..objjson.length()-1) {
            //Receber os dados
            val termoadesaonumero = objjson.getJSONObject(x).getString("termoadesaonumero")
            val nomecliente = objjson.getJSONObject(x).getString("nomecliente")
            val enderecocliente = objjson.getJSONObject(x).getString("enderecocliente")
            val numeroendcliente = objjson.getJSONObject(x).getString("numeroendcliente")
            val bairrocliente = objjson.getJSONObject(x).getString("bairrocliente")
            val complementoendcli = objjson.getJSONObject(x).getString("complementoendcli")
            val cidadeendcli = objjson.getJSONObject(x).getString("cidadeendcli")
            val ufendcli = objjson.getJSONObject(x).getString("ufendcli")
            val cepcliente = objjson.getJSONObject(x).getString("cepcliente")
            val referenciaenderecocliente = objjson.getJSONObject(x).getString("referenciaenderecocliente")
            val identidade_ie_cliente = objjson.getJSONObject(x).getString("identidade_ie_cliente")
            val cpfcliente = objjson.getJSONObject(x).getString("cpfcliente")
            val nascimentocliente = objjson.getJSONObject(x).getString("nascimentocliente")
            val profissaocliente = objjson.getJSONObject(x).getString("profissaocliente")
            val telefonescliente = objjson.getJSONObject(x).getString("telefonescliente")
            val celularcliente = objjson.getJSONObject(x).getString("celularcliente")
            val emailcliente = objjson.getJSONObject(x).getString("emailcliente")
            val clientepessoafisica = objjson.getJSONObject(x).getString("clientepessoafisica")
            val franquia = objjson.getJSONObject(x).getString("franquia")
            val descricaonomeplano = objjson.getJSONObject(x).getString("descricaonomeplano")
            val ipcedido = objjson.getJSONObject(x).getString("ipcedido")
            val velocidade = objjson.getJSONObject(x).getString("velocidade")
            val garantiadebanda = objjson.getJSONObject(x).getString("garantiadebanda")
            val instalacaoqtdparcelas = objjson.getJSONObject(x).getString("instalacaoqtdparcelas")
            val valorinstalacao = objjson.getJSONObject(x).getString("valorinstalacao")
            val valordaparcela = objjson.getJSONObject(x).getString("valordaparcela")
            val vencimento = objjson.getJSONObject(x).getString("vencimento")
            val mensalidadevalor = objjson.getJSONObject(x).getString("mensalidadevalor")
            val formacobranca = objjson.getJSONObject(x).getString("formacobranca")
            val mesesvalidadecontrato = objjson.getJSONObject(x).getString("mesesvalidadecontrato")
            val testemunha1_nome = objjson.getJSONObject(x).getString("testemunha1_nome")
            val testemunha1_cpf = objjson.getJSONObject(x).getString("testemunha1_cpf")
            val testemunha1_assinatura = objjson.getJSONObject(x).getString("testemunha1_assinatura")
            val testemunha2_nome = objjson.getJSONObject(x).getString("testemunha2_nome")
            val testemunha2_cpf = objjson.getJSONObject(x).getString("testemunha2_cpf")
            val testemunha2_assinatura = objjson.getJSONObject(x).getString("testemunha2_assinatura")
            val datacontrato = objjson.getJSONObject(x).getString("datacontrato")
            val planodefidelidade = objjson.getJSONObject(x).getString("planodefidelidade")
            val isencaonainstalacao = objjson.getJSONObject(x).getString("isencaonainstalacao")
            val usernameacessocliente = objjson.getJSONObject(x).getString("usernameacessocliente")
            val passwordacessocliente = objjson.getJSONObject(x).getString("passwordacessocliente")

            // The order follows the classecontrato constructor and differs from the order in which
            // the fields were read. The empty strings and the "N" after isencaonainstalacao are
            // fixed values, not data from the reply.
            val d_contrato = classecontrato("",idequipe,dataprogramacao,
                termoadesaonumero,nomecliente,enderecocliente,numeroendcliente,
                bairrocliente,complementoendcli,cidadeendcli,cepcliente
                ,cpfcliente,telefonescliente,celularcliente,
                emailcliente,ufendcli,clientepessoafisica,franquia,
                referenciaenderecocliente,
                identidade_ie_cliente,profissaocliente,
                descricaonomeplano,
                velocidade,garantiadebanda
                ,instalacaoqtdparcelas,valorinstalacao,valordaparcela,
                mensalidadevalor,formacobranca,
                mesesvalidadecontrato,testemunha1_nome
                ,testemunha1_cpf,testemunha1_assinatura,testemunha2_nome,
                testemunha2_cpf,testemunha2_assinatura,
                ipcedido,datacontrato,planodefidelidade,
                isencaonainstalacao,"","","","","N",
                usernameacessocliente,passwordacessocliente,nascimentocliente,vencimento)

            // The contract row is written before its children, and each child carries the same
            // idequipe, dataprogramacao and termoadesaonumero that link it to this contract.
            salvarbanco.inserircontrato(d_contrato,contexto)

            // "equipamentoscomodato" must be present as an array, even an empty one. An empty
            // array gives the range 0..-1, so no equipment rows are written.
            val objecequipamentos = objjson.getJSONObject(x).getJSONArray("equipamentoscomodato")
            for (v in 0..objecequipamentos.length()-1) {
                val equipamento = objecequipamentos.getJSONObject(v).getString("descricaotipoequipamento")
                val serialequipamento = objecequipamentos.getJSONObject(v).getString("serialequipamento")
                val valorequipamento = objecequipamentos.getJSONObject(v).getString("valorequipamento")
                val d_comodato = classecontratoequipamentoscomodato("",idequipe,
                    dataprogramacao,termoadesaonumero,
                    equipamento,
                    serialequipamento,valorequipamento)
                salvarbanco.inserircontratoequipamentoscomodato(d_comodato,contexto)
            }

            // "outrasvantagens" follows the same rule. Each benefit stores its original, benefit
            // and final values as strings, with no arithmetic here.
            val objecvantagens = objjson.getJSONObject(x).getJSONArray("outrasvantagens")
            for (c in 0..objecvantagens.length()-1) {
                val descricaobeneficio = objecvantagens.getJSONObject(c).getString("descricaobeneficio")
                val valororiginal = objecvantagens.getJSONObject(c).getString("valororiginal")
                val valorbeneficio = objecvantagens.getJSONObject(c).getString("valorbeneficio")
                val valorfinal = objecvantagens.getJSONObject(c).getString("valorfinal")
                val d_vantagens = classecontratooutrasvantagens("",idequipe,
                    dataprogramacao,termoadesaonumero,
                    descricaobeneficio,
                    valororiginal,valorbeneficio,valorfinal)
                salvarbanco.inserirtcontratooutrasvantagens(d_vantagens,contexto)
            }
            // One comodato row per contract is always added, with empty fields and "N", whether or
            // not any equipment was listed.
            val d_contratocomodato = classecontratocomodato("",idequipe,dataprogramacao,termoadesaonumero,
                "","","","N")
            salvarbanco.inserircontratocomodato(d_contratocomodato,contexto)
        }
    }
}
