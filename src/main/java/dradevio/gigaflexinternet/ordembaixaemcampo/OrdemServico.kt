/*
 * Screen for a field team's service orders. It reads the team's credentials and ids from the
 * launching Intent, fills a date spinner from the local OrdemServicoDAO and shows that date's
 * orders in a RecyclerView through AdapterOrdemServico. Server replies reach the retornoJson*
 * methods as nullable strings. Array replies carry a status object at index 0 and data records
 * after it, and each method hands a good array to a matching InserirNoBanco* method that writes
 * rows through the DAO. The team photo reply is instead a single JSON object whose base64 image is
 * drawn into fototecnico. Shared state lives in contexto, progressobar and idequipe, which
 * onCreate sets before any handler runs, plus the username, password, nomeequipe and idusuario
 * values it assigns from the extras.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia.DataSistema
import VeldeTia.veldetia.MeuProgressBar
import VeldeTia.veldetia.ValidaData
import VeldeTia.veldetia.imputarbase64toimagemredonda
import VeldeTia.veldetia.meualert
import VeldeTia.veldetia.meutoast
import VeldeTia.veldetia.sendHTTPData

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Base64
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

import ralsaRia.AdapterOrdemServico
import ralsaRia.OrdemServicoDAO
import ralsaRia.Ordem_classe_campos
import ralsaRia.classemotivonaorealizacao
import ralsaRia.classeordemsubtitulo
import ralsaRia.classeordemtitulo
import ralsaRia.classeproblemaidentificado
import ralsaRia.classeresultadoordemservico
import ralsaRia.classetiporedecliente

class OrdemServico : AppCompatActivity() {
    /**
     * Set to this activity in onCreate. Every DAO, dialog, toast and alert call here reads it, so
     * calling any method before onCreate runs throws UninitializedPropertyAccessException.
     */
    lateinit var contexto: Context
    /**
     * Shared dialog used by the refresh button and by retornoJsonOrdem. It is created in onCreate
     * after contexto is set, because its constructor takes the context.
     */
    lateinit var progressobar: MeuProgressBar

    /**
     * Holds "000" only until onCreate replaces it with the "idequipe" extra. It then keys the
     * spinner's date query, the order listing, the photo request and the team-scoped title and
     * subtitle rows.
     */
    var idequipe = "000"
    /**
     * Sends username, password and idequipe as one JSON string to the photo endpoint under
     * servidorweb, passing retornoJsonBuscaFotoEquipe as the function that receives the reply. The
     * local progress dialog is shown before the send and closed as soon as sendHTTPData returns.
     */
    fun BuscaFotoEquipeNoWebService() {
        val parametros = JSONObject()
        parametros.put("password", password)
        parametros.put("username", username)
        parametros.put("idequipe", idequipe)
        val enviarjson = parametros.toString()
        val progresso = MeuProgressBar(contexto, "Aguarde...")
        progresso.ShowDialog()
        sendHTTPData(contexto,"${servidorweb}/servidor/android/Operacional_BuscaFotoequipebase64.php", enviarjson,
            this::retornoJsonBuscaFotoEquipe)
        progresso.FecharDialog()
    }

    /**
     * Expects a single JSON object, unlike the array replies handled below. "sucesso" and
     * "mensagemerro" are always read, and "fotoequipebase64" only when sucesso equals "ok". A null
     * reply shows an alert and returns before any parsing.
     */
    fun retornoJsonBuscaFotoEquipe(resposta: String?){
        if (resposta == null) {
            meualert(contexto, "Buscar Foto Equipe", "Erro ao Buscar Foto Equipe", "Ok")
            return
        }
        meutoast(contexto, "Busca Foto Completada")
        val progresso = MeuProgressBar(contexto, "Aguarde...")
        progresso.FecharDialog()
        try {
            val objjson =  JSONObject(resposta)
            // Both keys must exist even on success. getString throws JSONException on a missing
            // key, which lands in the outer catch and shows the exception text in an alert.
            val sucesso = objjson.getString("sucesso")
            val mensagemerro = objjson.getString("mensagemerro")
            progresso.FecharDialog()
            if (sucesso == "ok") {
                // Image failures are caught separately, so a bad picture becomes a toast while
                // JSON or status problems become an alert from the outer catch.
                try {
                    val fotoequipebase64 =  objjson.getString("fotoequipebase64")
                    // NO_WRAP decoding matches base64 sent as one unbroken line.
                    // BitmapFactory.decodeByteArray returns null when the bytes are not a
                    // decodable image.
                    val imageBytes = Base64.decode(fotoequipebase64, Base64.NO_WRAP)
                    val decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                    // The decoded bitmap becomes the view's background, not its image content, so
                    // it sits beneath whatever imputarbase64toimagemredonda put into the same view
                    // during onCreate.
                    findViewById<ImageView>(R.id.fototecnico).setBackground(BitmapDrawable(contexto.getResources(),decodedImage))
                }catch (e:  Exception){
                    meutoast(contexto,"erro ao Montar Foto Tecnico (${e.toString()})")
                }
            } else {
                // Any sucesso value other than "ok" only shows the server's message as a toast,
                // and the view keeps its current picture.
                meutoast(contexto,mensagemerro)
            }
        } catch (e: Exception) {
            meualert(contexto, "Buscar Foto Equipe", e.toString(), "Ok")
        }
    }

    /**
     * Wires the screen in a fixed order. The layout comes first so findViewById works, then
     * contexto and the dialog, then the Intent extras, then the spinner and the button listeners.
     * Last comes a simulated refresh click that loads the list for the selected date.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ordem_servico)
        supportActionBar?.hide()
        contexto = this
        // Draws the stored base64 team photo into fototecnico right away, with no network call.
        // BuscaFotoEquipeNoWebService is the method that asks the server for one.
        imputarbase64toimagemredonda(contexto,findViewById(R.id.fototecnico),base64PublicaFotoEquipe)
        progressobar = MeuProgressBar(contexto, "Aguarde...")
        findViewById<TextView>(R.id.txtdatahoje).text = DataSistema()
        val rvOrdemServico = findViewById<RecyclerView>(R.id.RecicleOrdemServico)
        rvOrdemServico.itemAnimator = DefaultItemAnimator()
        // This three-column grid lasts only until the refresh click at the end of onCreate, which
        // swaps in a LinearLayoutManager before attaching the adapter.
        rvOrdemServico.layoutManager = GridLayoutManager(this,3)
        // getStringExtra returns null for a missing key, and Kotlin's toString on a null String?
        // yields the text "null". An absent extra therefore becomes "null" rather than failing.
        // With no "idequipe" extra, idequipe becomes "null" instead of keeping "000".
        username = intent.getStringExtra("username").toString()
        password = intent.getStringExtra("password").toString()
        nomeequipe = intent.getStringExtra("nomeequipe").toString()
        idequipe = intent.getStringExtra("idequipe").toString()
        idusuario = intent.getStringExtra("idusuario").toString()
        findViewById<TextView>(R.id.textnomeequipe).text = nomeequipe
        findViewById<TextView>(R.id.textidequipe).text = idequipe
        // Must follow the extras, because the spinner's dates are queried with idequipe.
        montarspinnerdataprogramacao()

        findViewById<ImageView>(R.id. BtnSairAtendmentoOS).setOnClickListener { finish() }

        // Forwards the same five extras this screen received, so GestaoEnvioOsAEmpresa gets the
        // credentials and team ids from here.
        findViewById<ImageView>(R.id.btnEnviarOsNoWebService).setOnClickListener {
            val enviarOsViewParaApi = Intent(this, GestaoEnvioOsAEmpresa::class.java)
            enviarOsViewParaApi.putExtra("username",username )
            enviarOsViewParaApi.putExtra("password",password )
            enviarOsViewParaApi.putExtra("nomeequipe",nomeequipe )
            enviarOsViewParaApi.putExtra("idequipe",idequipe)
            enviarOsViewParaApi.putExtra("idusuario",idusuario)
            startActivity(enviarOsViewParaApi)
        }

        // Reloads the list from the local database only; no server request is made in this
        // listener.
        findViewById<ImageView>(R.id.BtnAtualizar).setOnClickListener {
            val listarordemdadatadeprogramacao = findViewById<Spinner>(R.id.spinnerrdataprogramacao)
            // ValidaData is given the pattern dd-MM-yyyy. If it returns false the user sees an
            // alert and no query runs.
            if (!ValidaData("dd-MM-yyyy",listarordemdadatadeprogramacao.selectedItem.toString())) {
                meualert(contexto, "Erro ao Imputar data Programacao", "Informe no Formato DD-MM-YYYY", "OK")
            } else {
                progressobar.ShowDialog()
                try {
                    // listar takes the selected date text and idequipe, so the rows shown are the
                    // ones the DAO returns for that pair.
                    val ordemservicodao = OrdemServicoDAO(contexto)
                    val listarordemdatadeprogramacao =
                        ordemservicodao.listar(listarordemdadatadeprogramacao.selectedItem.toString(),idequipe)
                    val adapter = AdapterOrdemServico(listarordemdatadeprogramacao, contexto)
                    // Replacing the layout manager here also replaces the three-column grid from
                    // onCreate, so after the first refresh the list is a single column.
                    findViewById<RecyclerView>(R.id.RecicleOrdemServico)?.also {
                        it.layoutManager = LinearLayoutManager(applicationContext)
                    }
                    findViewById<RecyclerView>(R.id.RecicleOrdemServico)?.also {
                        it.adapter = adapter
                    }
                    adapter.notifyDataSetChanged()
                } catch (erro: Exception) {
                    progressobar.FecharDialog()
                    meualert(contexto, "Erro ao Listar os",erro.toString(), "OK")
                }
            }
            // Runs after every branch, including the invalid-date alert. The dialog close and the
            // completion toast happen whether or not the list was loaded.
            progressobar.FecharDialog()
            meutoast(contexto, "Atualização Lista Completada")
        }

        // The order-download button gets a listener built from BuscarOsNoWebService wrapped in
        // BuscarOsNoWebServiceOnClick, with this activity passed in.
        findViewById<ImageView>(R.id.btnBuscarOsNoWebService).setOnClickListener(BuscarOsNoWebServiceOnClick(BuscarOsNoWebService(this)))
        // Fires the refresh listener once at startup. It depends on montarspinnerdataprogramacao
        // having already filled and selected the spinner.
        findViewById<ImageView>(R.id.BtnAtualizar).performClick()
    }

    /**
     * Index 0 of the reply holds "sucesso" and "mensagemerro", and only sucesso equal to "ok"
     * leads to InserirNoBancoOrdemSubTitulo. Storage errors get their own alert, separate from
     * parse and status errors.
     */
    fun retornoJsonossubtitulo(resposta: String?){
        if (resposta == null) {
            meualert(contexto, "Erro ao Buscar Tabela Os SUB Titulo",
                "Erro ao Buscar Tabela Os SUB Titulo", "Ok")
            return
        }
        try {
            val objjson = JSONArray(resposta)
            // A reply that is not a JSON array, or an empty array, makes these reads throw, and
            // the outer catch shows the exception text.
            val sucesso = objjson.getJSONObject(0).getString("sucesso")
            val mensagemerro = objjson.getJSONObject(0).getString("mensagemerro")
            if (sucesso == "ok") {
                try {
                    // Exceptions thrown while storing, such as a record without "subtitulo", are
                    // caught here, so the alert title tells a storage failure apart from a bad
                    // reply.
                    InserirNoBancoOrdemSubTitulo(objjson)
                } catch (e: Exception) {
                    meualert(contexto, "erro ao iniciar gravação", e.toString(), "OK")
                }
            } else {
                meualert(contexto, "Erro ao Buscar Os SUB Titulo",
                    mensagemerro, "Ok")
            }
        } catch (e: Exception) {
            meualert(contexto, "Erro ao Buscar Tabela Os SUB Titulo", e.toString(), "Ok")
        }
    }

    /**
     * Writes one subtitle row per record, each tagged with idequipe and the date selected in the
     * spinner when this runs. No reset call precedes the loop, unlike the tipo rede, problema,
     * motivo and resultado inserts.
     */
    fun InserirNoBancoOrdemSubTitulo(objjson: JSONArray) {
        var ordemservico = ArrayList<classeordemsubtitulo>()
        val ordemservicodao = OrdemServicoDAO(contexto)
        // index 0 holds the status header; the records start at index 1
        for (i in 1..objjson.length() - 1) {
            val idtitulo = objjson.getJSONObject(i).getString("idtitulo")
            val idsubtitulo = objjson.getJSONObject(i).getString("idsubtitulo")
            val subtitulo = objjson.getJSONObject(i).getString("subtitulo")
            val ordemsubtitulo = classeordemsubtitulo(
                idequipe, findViewById<Spinner>(R.id.spinnerrdataprogramacao).selectedItem.toString(),
                idtitulo, idsubtitulo, subtitulo
            )
            // Each record is inserted as soon as it is built. If a later record throws, this
            // method does not undo the rows already handed to the DAO.
            ordemservicodao.inserirordemsubtitulo(ordemsubtitulo,contexto)
        }
    }

    /**
     * Mirrors retornoJsonossubtitulo for the title table and routes a successful reply to
     * InserirNoBancoOrdemTitulo.
     */
    fun retornoJsonostitulo(resposta: String?){
        if (resposta == null) {
            meualert(contexto, "Erro ao Buscar Tabela Os Titulo",
                "Erro ao Buscar Tabela Os Titulo", "Ok")
            return
        }
        try {
            val objjson = JSONArray(resposta)
            val sucesso = objjson.getJSONObject(0).getString("sucesso")
            val mensagemerro = objjson.getJSONObject(0).getString("mensagemerro")
            if (sucesso == "ok") {
                try {
                    InserirNoBancoOrdemTitulo(objjson)
                } catch (e: Exception) {
                    meualert(contexto, "erro ao iniciar gravação", e.toString(), "OK")
                }
            } else {
                meualert(contexto, "Erro ao Buscar Os Titulo",
                    mensagemerro, "Ok")
            }
        } catch (e: Exception) {
            meualert(contexto, "Erro ao Buscar Tabela Os Titulo", e.toString(), "Ok")
        }
    }

    /**
     * Follows the subtitle insert, but reads only idtitulo and titulo per record. Each row is
     * tagged with idequipe and the selected spinner date.
     */
    fun InserirNoBancoOrdemTitulo(objjson: JSONArray) {
        var ordemservico = ArrayList<classeordemtitulo>()
        val ordemservicodao = OrdemServicoDAO(contexto)
        // Indices run from 1 to length minus 1. A reply of length 4 stores records 1, 2 and 3. A
        // reply holding only the status object gives the empty range 1..0, so nothing is written.
        for (i in 1..objjson.length() - 1) {
            val idtitulo = objjson.getJSONObject(i).getString("idtitulo")
            val titulo = objjson.getJSONObject(i).getString("titulo")
            val ordemtitulo = classeordemtitulo(
                idequipe, findViewById<Spinner>(R.id.spinnerrdataprogramacao).selectedItem.toString(),
                idtitulo, titulo
            )
            ordemservicodao.inserirordemtitulo(ordemtitulo,contexto)
        }
    }

    /**
     * Routes a successful reply to InserirNoBancoTipoRedeCliente. Null, unparsable and non-"ok"
     * replies each end in their own alert.
     */
    fun retornoJsontiporedecliente(resposta: String?){
        if (resposta == null) {
            meualert(
                contexto, "Erro ao Buscar Tabela Tipo Rede Cliente",
                "Erro ao Buscar Tabela Tipo Rede Cliente", "Ok"
            )
            return
        }
        try {
            val objjson = JSONArray(resposta)
            val sucesso = objjson.getJSONObject(0).getString("sucesso")
            val mensagemerro = objjson.getJSONObject(0).getString("mensagemerro")
            if (sucesso == "ok") {
                try {
                    InserirNoBancoTipoRedeCliente(objjson)
                } catch (e: Exception) {
                    meualert(contexto, "erro ao iniciar gravação", e.toString(), "OK")
                }
            } else {
                meualert(contexto, "Erro ao Buscar Tipo Rede Cliente ",
                    mensagemerro, "Ok")
            }
        } catch (e: Exception) {
            meualert(contexto, "Erro ao Buscar Tabela Tipo Rede Cliente", e.toString(), "Ok")
        }
    }

    /**
     * Uses the same flow for the problema identificado table and hands a successful reply to
     * InserirNoBancoproblemaidentificado.
     */
    fun retornoJsonproblemaidentificado(resposta: String?){
        if (resposta == null) {
            meualert(
                contexto, "Erro ao Buscar Tabela Problema Idenf",
                "Erro ao Buscar Tabela Problema Idenf", "Ok"
            )
            return
        }
        try {
            val objjson = JSONArray(resposta)
            val sucesso = objjson.getJSONObject(0).getString("sucesso")
            val mensagemerro = objjson.getJSONObject(0).getString("mensagemerro")
            if (sucesso == "ok") {
                try {
                    InserirNoBancoproblemaidentificado(objjson)
                } catch (e: Exception) {
                    meualert(contexto, "erro ao iniciar gravação", e.toString(), "OK")
                }
            } else {
                meualert(contexto, "Erro ao Buscar Problema Idenf",
                    mensagemerro, "Ok")
            }
        } catch (e: Exception) {
            meualert(contexto, "Erro ao Buscar Tabela Problema Idenf", e.toString(), "Ok")
        }
    }

    /**
     * Uses the same flow for the motivo table; a successful reply goes to
     * InserirNoBancomotivonaorealizacao.
     */
    fun retornoJsonmotivonaorealizacao(resposta: String?){
        if (resposta == null) {
            meualert(contexto, "Erro ao Buscar Tabela Motivo NR",
                "Erro ao Buscar Tabela Motivo NR", "Ok")
            return
        }
        try {
            val objjson = JSONArray(resposta)
            val sucesso = objjson.getJSONObject(0).getString("sucesso")
            val mensagemerro = objjson.getJSONObject(0).getString("mensagemerro")
            if (sucesso == "ok") {
                try {
                    InserirNoBancomotivonaorealizacao(objjson)
                } catch (e: Exception) {
                    meualert(contexto, "erro ao iniciar gravação", e.toString(), "OK")
                }
            } else {
                meualert(contexto, "Erro ao Buscar Movivo nao Realizacao",
                    mensagemerro, "Ok")
            }
        } catch (e: Exception) {
            meualert(contexto, "Erro ao Buscar Tabela Motivo NR", e.toString(), "Ok")
        }
    }

    /**
     * Uses the same flow for the resultado table; a successful reply goes to
     * InserirNoBancoResultado.
     */
    fun retornoJsonReultado(resposta: String?){
        if (resposta == null) {
            meualert(contexto, "Erro ao Buscar Tabela Resultado",
                "Erro ao Buscar Tabela Resultado", "Ok")
            return
        }

        try {
            val objjson = JSONArray(resposta)
            val sucesso = objjson.getJSONObject(0).getString("sucesso")
            val mensagemerro = objjson.getJSONObject(0).getString("mensagemerro")
            if (sucesso == "ok") {
                try {
                    InserirNoBancoResultado(objjson)
                } catch (e: Exception) {
                    meualert(contexto, "erro ao iniciar gravação", e.toString(), "OK")
                }
            } else {
                meualert(contexto, "Erro ao Buscar resultado",
                    mensagemerro, "Ok")
            }
        } catch (e: Exception) {
            meualert(contexto, "Erro ao Buscar Tabela Resultado", e.toString(), "Ok")
        }
    }

    /**
     * Calls zerartabelatabelatiporedecliente once before the loop, then inserts an id and tiporede
     * pair per record. These rows carry no idequipe or date, unlike the title and subtitle rows.
     */
    fun InserirNoBancoTipoRedeCliente(objjson: JSONArray) {
        var ordemservico = ArrayList<classetiporedecliente>()
        val ordemservicodao = OrdemServicoDAO(contexto)
        // Comes before the loop, so it runs even when the reply holds only the status object and
        // no records.
        ordemservicodao.zerartabelatabelatiporedecliente()
        for (i in 1..objjson.length() - 1) {
            val id = objjson.getJSONObject(i).getString("id")
            val tiporede = objjson.getJSONObject(i).getString("tiporede")
            val tiporedecliente = classetiporedecliente(id, tiporede)
            ordemservicodao.inserirtbtabelatiporedecliente(tiporedecliente,contexto)
        }
    }

    /**
     * Calls zerartabelaatdordem_problemaidentificado first, then stores one id and
     * problemaidentificado pair per record from index 1 onward.
     */
    fun InserirNoBancoproblemaidentificado(objjson: JSONArray) {
        var ordemservico = ArrayList<classeproblemaidentificado>()
        val ordemservicodao = OrdemServicoDAO(contexto)
        ordemservicodao.zerartabelaatdordem_problemaidentificado()
        for (i in 1..objjson.length() - 1) {
            val id = objjson.getJSONObject(i).getString("id")
            val problemaidentificado = objjson.getJSONObject(i).getString("problemaidentificado")
            val problema = classeproblemaidentificado(id, problemaidentificado)
            ordemservicodao.inserirtbatdordem_problemaidentificado(problema,contexto)
        }
    }

    /**
     * Calls zerartabelamotivonaorealizacao first, then stores id, motivo and reagendarvisita per
     * record, all as the strings getString returns.
     */
    fun InserirNoBancomotivonaorealizacao(objjson: JSONArray) {
        var ordemservico = ArrayList<classemotivonaorealizacao>()
        val ordemservicodao = OrdemServicoDAO(contexto)
        ordemservicodao.zerartabelamotivonaorealizacao()
        for (i in 1..objjson.length() - 1) {
            val id = objjson.getJSONObject(i).getString("id")
            val motivo = objjson.getJSONObject(i).getString("motivo")
            val reagendarvisita = objjson.getJSONObject(i).getString("reagendarvisita")
            val motivonaorealizacao = classemotivonaorealizacao(id, motivo, reagendarvisita)
            ordemservicodao.inserirtbmotivonaorealizacao(motivonaorealizacao,contexto)
        }
    }

    /**
     * Calls zerartabelaresultado first, then stores id, resultado and serviconaorealizado per
     * record.
     */
    fun InserirNoBancoResultado(objjson: JSONArray) {
        var ordemservico = ArrayList<classeresultadoordemservico>()
        val ordemservicodao = OrdemServicoDAO(contexto)
        ordemservicodao.zerartabelaresultado()
        for (i in 1..objjson.length() - 1) {
            val id = objjson.getJSONObject(i).getString("id")
            val resultado = objjson.getJSONObject(i).getString("resultado")
            val serviconaorealizado = objjson.getJSONObject(i).getString("serviconaorealizado")
            val resultadoordemservico = classeresultadoordemservico(id, resultado, serviconaorealizado)
            ordemservicodao.inserirtbresultado(resultadoordemservico,contexto)
        }
    }

    /**
     * Handles the order download reply. It closes the shared progressobar on both the null and
     * non-null paths, before parsing, and passes the array to InserirNoBanco when sucesso equals
     * "ok". The completion toast comes before the reply is checked, so it appears even when
     * parsing or the status check then fails.
     */
    fun retornoJsonOrdem(resposta: String?){
        if (resposta == null) {
            progressobar.FecharDialog()
            meualert(contexto, "Erro ao Buscar Ordem de Serviço",
                "Erro ao Buscar Ordem de Serviço", "Ok")
            return
        }
        meutoast(contexto, "Busca Ordens Serviço Completada")
        progressobar.FecharDialog()
        try {
            val objjson = JSONArray(resposta)
            val sucesso = objjson.getJSONObject(0).getString("sucesso")
            val mensagemerro = objjson.getJSONObject(0).getString("mensagemerro")
            if (sucesso == "ok") {
                try {
                    // Nothing on this path updates the RecyclerView. The list on screen changes
                    // only when the refresh listener or montarecicleviewOrdemSeervico runs.
                    InserirNoBanco(objjson)
                } catch (e: Exception) {
                    meualert(contexto, "erro ao iniciar gravação", e.toString(), "OK")
                }
            } else {
                meualert(contexto, "Erro ao Buscar Ordens de Serviço",
                    mensagemerro, "Ok")
            }
        } catch (e: Exception) {
            meualert(contexto, "Erro ao Buscar Ordem de Serviço", e.toString(), "Ok")
        }
    }

    /**
     * Shows orders straight from a reply array without the database.
     * ImputarDadosRecicleViewDocumentos builds the items, and the same adapter type and
     * single-column layout as the refresh button are attached.
     */
    fun montarecicleviewOrdemSeervico(objjson: JSONArray) {
        val listarOrdemServico = ImputarDadosRecicleViewDocumentos(objjson)
        val adapter = AdapterOrdemServico(listarOrdemServico, contexto)
        findViewById<RecyclerView>(R.id.RecicleOrdemServico)?.also {
            it.layoutManager = LinearLayoutManager(applicationContext)
        }
        findViewById<RecyclerView>(R.id.RecicleOrdemServico)?.also {
            it.adapter = adapter
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Converts records from index 1 onward into Ordem_classe_campos, reading 46 keys per record.
     * Any missing key throws JSONException and aborts the whole list, so the caller gets no
     * partial result.
     */
    fun ImputarDadosRecicleViewDocumentos(objjson: JSONArray): ArrayList<Ordem_classe_campos> {
        val listarOrdemServico: ArrayList<Ordem_classe_campos> = arrayListOf()
        for (i in 1..objjson.length() - 1) {
            val ordem = objjson.getJSONObject(i).getString("ordem")
            // This local idequipe shadows the activity field, so each item keeps the team id from
            // its own record.
            val idequipe = objjson.getJSONObject(i).getString("idequipe")
            val dataregistro = objjson.getJSONObject(i).getString("dataregistro")
            val descricaotiposervido = objjson.getJSONObject(i).getString("descricaotiposervido")
            val nomecliente = objjson.getJSONObject(i).getString("nomecliente")
            val enderecocliente = objjson.getJSONObject(i).getString("enderecocliente")
            val numeroendcliente = objjson.getJSONObject(i).getString("numeroendcliente")
            val bairrocliente = objjson.getJSONObject(i).getString("bairrocliente")
            val complementoendcli = objjson.getJSONObject(i).getString("complementoendcli")
            val cidadeendcli = objjson.getJSONObject(i).getString("cidadeendcli")
            val cepcliente = objjson.getJSONObject(i).getString("cepcliente")
            val cpfcliente = objjson.getJSONObject(i).getString("cpfcliente")
            val identidadecliente = objjson.getJSONObject(i).getString("identidadecliente")
            val telefonescliente = objjson.getJSONObject(i).getString("telefonescliente")
            val celularcliente = objjson.getJSONObject(i).getString("celularcliente")
            val emailcliente = objjson.getJSONObject(i).getString("emailcliente")
            val ufendcli = objjson.getJSONObject(i).getString("ufendcli")
            val observacao = objjson.getJSONObject(i).getString("observacao")
            val dataprogramacao = objjson.getJSONObject(i).getString("dataprogramacao")
            val valorservico = objjson.getJSONObject(i).getString("valorservico")
            val receberemmaos = objjson.getJSONObject(i).getString("receberemmaos")
            val atd_manha = objjson.getJSONObject(i).getString("atd_manha")
            val atd_tarde = objjson.getJSONObject(i).getString("atd_tarde")
            val clientepessoafisica = objjson.getJSONObject(i).getString("clientepessoafisica")
            val referenciaenderecocliente =
                objjson.getJSONObject(i).getString("referenciaenderecocliente")
            val valorpadrao = objjson.getJSONObject(i).getString("valorpadrao")
            val comodato = objjson.getJSONObject(i).getString("comodato")
            val valorcomodato = objjson.getJSONObject(i).getString("valorcomodato")
            val planofidelidade = objjson.getJSONObject(i).getString("planofidelidade")
            val servicoparcelas = objjson.getJSONObject(i).getString("servicoparcelas")
            val outrosbeneficios = objjson.getJSONObject(i).getString("outrosbeneficios")
            val outrosbeneficiosvalor = objjson.getJSONObject(i).getString("outrosbeneficiosvalor")
            val outrosbeneficiosvalorcobrado =
                objjson.getJSONObject(i).getString("outrosbeneficiosvalorcobrado")
            val datahoraregistro = objjson.getJSONObject(i).getString("datahoraregistro")
            val tiporedecientedescricao =
                objjson.getJSONObject(i).getString("tiporedecientedescricao")
            val latlng = objjson.getJSONObject(i).getString("latlng")
            val nomeequipe = objjson.getJSONObject(i).getString("nomeequipe")
            val idcliente = objjson.getJSONObject(i).getString("idcliente")
            val usernamecontacliente =
                objjson.getJSONObject(i).getString("usernamecontacliente")
            val passwordcontacliente =
                objjson.getJSONObject(i).getString("passwordcontacliente")
            val assinaturacliente = objjson.getJSONObject(i).getString("assinaturacliente")
            val assinaturatecnico = objjson.getJSONObject(i).getString("assinaturatecnico")
            val dataenviowebmailempresa =
                objjson.getJSONObject(i).getString("dataenviowebmailempresa")
            val relatorioosbase64 = objjson.getJSONObject(i).getString("relatorioosbase64")
            val relatosenviadoemailcliente =
                objjson.getJSONObject(i).getString("relatosenviadoemailcliente")
            val exigeproblemaidentificado =
                objjson.getJSONObject(i).getString("exigeproblemaidentificado")
            // The constructor takes 61 positional arguments, and their order must match
            // Ordem_classe_campos exactly. Here positions 37 and 38 carry assinaturacliente and
            // assinaturatecnico. Positions 51 to 53 carry dataenviowebmailempresa,
            // relatorioosbase64 and relatosenviadoemailcliente. The first argument and positions
            // 39 to 50, 59 and 60 are empty strings.
            val ordemservicocampos = Ordem_classe_campos(
                "", ordem, idequipe, dataregistro, descricaotiposervido,
                nomecliente, enderecocliente, numeroendcliente, bairrocliente,
                complementoendcli, cidadeendcli, cepcliente, cpfcliente, identidadecliente,
                telefonescliente, celularcliente, emailcliente, ufendcli, observacao,
                dataprogramacao, valorservico, receberemmaos, atd_manha, atd_tarde,
                clientepessoafisica, referenciaenderecocliente, valorpadrao, comodato,
                valorcomodato, planofidelidade, servicoparcelas, outrosbeneficios,
                outrosbeneficiosvalor, outrosbeneficiosvalorcobrado, datahoraregistro,
                tiporedecientedescricao, assinaturacliente, assinaturatecnico, "", "",
                "", "", "", "", "", "", "", "", "", "",
                dataenviowebmailempresa, relatorioosbase64, relatosenviadoemailcliente,
                latlng, nomeequipe, idcliente, usernamecontacliente,
                passwordcontacliente, "","",exigeproblemaidentificado
            )
            listarOrdemServico.add(ordemservicocampos)
        }
        return listarOrdemServico
    }

    /**
     * Saves each record through OrdemServicoDAO.inserir using 41 keys. These are the display
     * builder's keys minus assinaturacliente, assinaturatecnico, dataenviowebmailempresa,
     * relatorioosbase64 and relatosenviadoemailcliente, which this method never reads.
     */
    fun InserirNoBanco(objjson: JSONArray) {
        var ordemservico = ArrayList<Ordem_classe_campos>()
        val ordemservicodao = OrdemServicoDAO(contexto)
        for (i in 1..objjson.length() - 1) {
            val ordem = objjson.getJSONObject(i).getString("ordem")
            // Also shadows the field, so stored rows take idequipe from the reply, not from this
            // screen's extras.
            val idequipe = objjson.getJSONObject(i).getString("idequipe")
            val dataregistro = objjson.getJSONObject(i).getString("dataregistro")
            val descricaotiposervido = objjson.getJSONObject(i).getString("descricaotiposervido")
            val nomecliente = objjson.getJSONObject(i).getString("nomecliente")
            val enderecocliente = objjson.getJSONObject(i).getString("enderecocliente")
            val numeroendcliente = objjson.getJSONObject(i).getString("numeroendcliente")
            val bairrocliente = objjson.getJSONObject(i).getString("bairrocliente")
            val complementoendcli = objjson.getJSONObject(i).getString("complementoendcli")
            val cidadeendcli = objjson.getJSONObject(i).getString("cidadeendcli")
            val cepcliente = objjson.getJSONObject(i).getString("cepcliente")
            val cpfcliente = objjson.getJSONObject(i).getString("cpfcliente")
            val identidadecliente = objjson.getJSONObject(i).getString("identidadecliente")
            val telefonescliente = objjson.getJSONObject(i).getString("telefonescliente")
            val celularcliente = objjson.getJSONObject(i).getString("celularcliente")
            val emailcliente = objjson.getJSONObject(i).getString("emailcliente")
            val ufendcli = objjson.getJSONObject(i).getString("ufendcli")
            val observacao = objjson.getJSONObject(i).getString("observacao")
            val dataprogramacao = objjson.getJSONObject(i).getString("dataprogramacao")
            val valorservico = objjson.getJSONObject(i).getString("valorservico")
            val receberemmaos = objjson.getJSONObject(i).getString("receberemmaos")
            val atd_manha = objjson.getJSONObject(i).getString("atd_manha")
            val atd_tarde = objjson.getJSONObject(i).getString("atd_tarde")
            val clientepessoafisica = objjson.getJSONObject(i).getString("clientepessoafisica")
            val referenciaenderecocliente =
                objjson.getJSONObject(i).getString("referenciaenderecocliente")
            val valorpadrao = objjson.getJSONObject(i).getString("valorpadrao")
            val comodato = objjson.getJSONObject(i).getString("comodato")
            val valorcomodato = objjson.getJSONObject(i).getString("valorcomodato")
            val planofidelidade = objjson.getJSONObject(i).getString("planofidelidade")
            val servicoparcelas = objjson.getJSONObject(i).getString("servicoparcelas")
            val outrosbeneficios = objjson.getJSONObject(i).getString("outrosbeneficios")
            val outrosbeneficiosvalor = objjson.getJSONObject(i).getString("outrosbeneficiosvalor")
            val outrosbeneficiosvalorcobrado =
                objjson.getJSONObject(i).getString("outrosbeneficiosvalorcobrado")
            val datahoraregistro = objjson.getJSONObject(i).getString("datahoraregistro")
            val tiporedecientedescricao =
                objjson.getJSONObject(i).getString("tiporedecientedescricao")
            val latlng = objjson.getJSONObject(i).getString("latlng")
            val nomeequipe = objjson.getJSONObject(i).getString("nomeequipe")
            val idcliente = objjson.getJSONObject(i).getString("idcliente")
            val usernamecontacliente =
                objjson.getJSONObject(i).getString("usernamecontacliente")
            val passwordcontacliente =
                objjson.getJSONObject(i).getString("passwordcontacliente")
            val exigeproblemaidentificado =
                objjson.getJSONObject(i).getString("exigeproblemaidentificado")
            // Passes the same 61 positional arguments as ImputarDadosRecicleViewDocumentos, but
            // positions 37 to 53 are all empty strings here. A change to the constructor's order
            // must be made in both places.
            val ordemservicocampos = Ordem_classe_campos(
                "", ordem, idequipe, dataregistro, descricaotiposervido,
                nomecliente, enderecocliente, numeroendcliente, bairrocliente,
                complementoendcli, cidadeendcli, cepcliente, cpfcliente, identidadecliente,
                telefonescliente, celularcliente, emailcliente, ufendcli, observacao,
                dataprogramacao, valorservico, receberemmaos, atd_manha, atd_tarde,
                clientepessoafisica, referenciaenderecocliente, valorpadrao, comodato,
                valorcomodato, planofidelidade, servicoparcelas, outrosbeneficios,
                outrosbeneficiosvalor, outrosbeneficiosvalorcobrado, datahoraregistro,
                tiporedecientedescricao, "", "", "", "", "", "", "","","","",
                "", "", "", "", "", "",
                "", latlng, nomeequipe, idcliente, usernamecontacliente,
                passwordcontacliente,"","",exigeproblemaidentificado
            )
            // Inserts one row per record with no batching. A JSONException on a later record
            // reaches the caller's inner catch, which shows "erro ao iniciar gravação".
            ordemservicodao.inserir(ordemservicocampos)
        }
    }

    /**
     * Fills the date spinner from listardataprogramacaoporequipe for the current idequipe, using
     * the platform's simple spinner layouts, and selects the first entry when there is one.
     */
    fun montarspinnerdataprogramacao() {
        val ordemservicodao =  OrdemServicoDAO(contexto)
        var programacao = ordemservicodao.listardataprogramacaoporequipe(contexto, idequipe)
        val adapter: ArrayAdapter<String>
        adapter = ArrayAdapter<String>(contexto, android.R.layout.simple_spinner_item, programacao)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spinnerrdataprogramacao).adapter = adapter
        // With an empty list no selection is set, and Spinner.getSelectedItem then returns null
        // for the refresh listener and the title and subtitle inserts that read it.
        if (findViewById<Spinner>(R.id.spinnerrdataprogramacao).adapter.count > 0) {
            findViewById<Spinner>(R.id.spinnerrdataprogramacao).setSelection(0)
        }
    }
}
