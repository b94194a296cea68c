/*
 * Shows a field team the addendum terms stored on the device for a chosen schedule date, and
 * downloads more from the web service. onCreate reads the login and team data from the intent,
 * fills the date spinner from dates already stored for the team, then calls atualizar to list the
 * local records. The search button validates the chosen date and posts a JSON request.
 * sendHTTPData hands the reply to retornoJsonTermoAditivo, which passes a successful reply to
 * InserirNoBanco to write each record through OrdemServicoDAO. The list on screen is rebuilt only
 * when atualizar runs again.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia.DataSistema
import VeldeTia.veldetia.MeuProgressBar
import VeldeTia.veldetia.ValidaData
import VeldeTia.veldetia.meualert
import VeldeTia.veldetia.meutoast
import VeldeTia.veldetia.sendHTTPData

import android.content.Context
import android.os.Bundle
import android.view.View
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

import ralsaRia.Adater_TermosAditivos
import ralsaRia.OrdemServicoDAO
import ralsaRia.classetermoaditivo

class GestaoTermoAditivo : AppCompatActivity() {
    lateinit  var contexto: Context
    lateinit var  progressobar : MeuProgressBar
    /**
     * Rows most recently read from the local database by atualizar; they are handed straight to
     * the RecyclerView adapter.
     */
    var resultbuscadb = ArrayList<classetermoaditivo>()
    /**
     * Stays "000" until onCreate reads the idequipe extra. Both the spinner query and the list
     * query filter on it.
     */
    var idequipe = "000"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gestao_termo_aditivo)
        supportActionBar?.hide()
        contexto = this
        progressobar = MeuProgressBar(contexto, "Aguarde...")
        (findViewById<View>(R.id.txtdatahoje) as TextView).setText("  Hoje: " + DataSistema())
        (findViewById<View>(R.id.RecicleViewTermoAditivo) as RecyclerView).itemAnimator = DefaultItemAnimator()
        (findViewById<View>(R.id.RecicleViewTermoAditivo) as RecyclerView).layoutManager = GridLayoutManager(contexto, 3)
        // getStringExtra returns null for a missing extra, and Kotlin's toString turns that null
        // into the literal text "null", so these fields are never null.
        username = this.intent.getStringExtra("username").toString()
        password = this.intent.getStringExtra("password").toString()
        nomeequipe = this.intent.getStringExtra("nomeequipe").toString()
        idequipe = intent.getStringExtra("idequipe").toString()
        idusuario = this.intent.getStringExtra("idusuario").toString()
        // Runs after idequipe is assigned because the spinner is filled with the dates stored for
        // that team. It also runs before atualizar, which reads the spinner's selected item.
        montarspinnerdataprogramacao()
        (findViewById<View>(R.id.textnomeequipe) as TextView).setText(nomeequipe)
        (findViewById<View>(R.id.textidequipe) as TextView).setText(idequipe)
        findViewById<ImageView>(R.id.BtnAtualizar).setOnClickListener() { atualizar() }

        // The spinner only offers dates already stored on the device, so a date must exist locally
        // before a download for it can be requested.
        findViewById<ImageView>(R.id.btnBuscarTermoAditivoNoWebService).setOnClickListener{
            // valida se data programacao esta preenchida corretamente
            if (!ValidaData("dd-MM-yyyy",findViewById<Spinner>(R.id.spinnerrdataprogramacao).selectedItem.toString())){
                // Stops the request when the selected date does not match dd-MM-yyyy.
                meualert(contexto,"Erro ao Imputar data Programacao","Informe no Formato DD-MM-YYYY","OK")
                return@setOnClickListener
            }

            val programacao = findViewById<Spinner>(R.id.spinnerrdataprogramacao).selectedItem.toString()

            // The request body carries the credentials, the schedule date and the team id, for
            // example {"username":…,"password":…,"programacao":"05-03-2024","idequipe":"012"}.
            val json = JSONObject()
            json.put("password", password)
            json.put("username", username)
            json.put("programacao",programacao)
            json.put("idequipe",idequipe)
            val corpojson: String = json.toString()
            // The dialog opened here is closed in retornoJsonTermoAditivo on every path.
            progressobar.ShowDialog()
            sendHTTPData(
                contexto,
                "${servidorweb}/provedor/androidbaixacampo/buscatermoaditivo.php",
                corpojson,
                ::retornoJsonTermoAditivo
            )
        }

        findViewById<ImageView>(R.id.btnSairGestaoTermoAditivo).setOnClickListener(View.OnClickListener {
            finish()
        })
        atualizar()
    }


    /**
     * A null reply is treated as a failed request. Otherwise the reply must be a JSON array whose
     * element 0 carries "sucesso" and "mensagemerro". Only sucesso equal to "ok" leads to storage;
     * any other value shows the server's mensagemerro.
     */
    public fun retornoJsonTermoAditivo( jsonString : String?): Unit {

        if (jsonString == null){
            progressobar.FecharDialog()
            meualert(contexto,"Erro ao Buscar Termo Aditivo","Erro ao Buscar Termo Aditivo","Ok")
            return
        }

        // The toast appears and the dialog closes before the reply is parsed, so both happen even
        // when the reply turns out to be an error.
        meutoast(contexto,"Busca Contratos Completada")
        progressobar.FecharDialog()
        try {
            val objjson = JSONArray(jsonString)
            val sucesso = objjson.getJSONObject(0).getString("sucesso")
            val mensagemerro = objjson.getJSONObject(0).getString("mensagemerro")


            if (sucesso == "ok") {
                // This inner try gives storage failures their own alert title, separate from parse
                // failures caught by the outer try.
                try {
                    InserirNoBanco(objjson)
                } catch (e : Exception) {
                    meualert(contexto,"erro ao iniciar gravação",e.toString() ,"OK")
                }
            }else{
                meualert(contexto,"Erro ao Buscar Termo Aditivo",mensagemerro ,"Ok")
            }
        } catch (e: Exception) {
            meualert(contexto,"Erro ao Buscar Termo Aditivo",e.toString(),"Ok")
        }

    }



/**
 * Element 0 is a header whose team id, schedule date, team name and company signature are copied
 * into every record. Records start at index 1. getString throws if a key is missing, which stops
 * the loop, and rows already inserted stay in the database.
 */
public fun InserirNoBanco(objjson : JSONArray) : Unit {
           val listatermoaditivo = ArrayList<classetermoaditivo>()

    // pega dados da equipe
    val idequipe = objjson.getJSONObject( 0).getString("idequipe")
    val dataprogramacao = objjson.getJSONObject( 0).getString("dataprogramacao")
    val nomeequipe = objjson.getJSONObject( 0).getString("nomeequipe")
    val assinaturaempresa = objjson.getJSONObject( 0).getString("assinaturaempresa")

    val dao = OrdemServicoDAO(contexto)
    // For an array of length 4 the range is 1..3, giving three records. A reply holding only the
    // header gives the empty range 1..0 and inserts nothing.
    for (linha in 1..objjson.length()-1){

        val termoaditivonumero = objjson.getJSONObject(linha).getString("termoaditivonumero")
        val termoadesaonumero = objjson.getJSONObject(linha).getString("termoadesaonumero")
        val nomecliente = objjson.getJSONObject(linha).getString("nomecliente")
        val enderecoinstalacao = objjson.getJSONObject(linha).getString("enderecoinstalacao")
        val enderecocobranca = objjson.getJSONObject(linha).getString("enderecocobranca")
        val cpfcliente = objjson.getJSONObject(linha).getString("cpfcliente")
        val telefonescliente = objjson.getJSONObject(linha).getString("telefonescliente")
        val celularcliente = objjson.getJSONObject(linha).getString("celularcliente")
        val emailcliente = objjson.getJSONObject(linha).getString("emailcliente")
        val clientepessoafisica = objjson.getJSONObject(linha).getString("clientepessoafisica")
        val franquia = objjson.getJSONObject(linha).getString("franquia")
        val identidade_ie_cliente = objjson.getJSONObject(linha).getString("identidade_ie_cliente")
        val profissaocliente = objjson.getJSONObject(linha).getString("profissaocliente")
        val descricaonomeplano = objjson.getJSONObject(linha).getString("descricaonomeplano")
        val velocidade = objjson.getJSONObject(linha).getString("velocidade")
        val garantiabanda = objjson.getJSONObject(linha).getString("garantiabanda")
        val mensalidadevalor = objjson.getJSONObject(linha).getString("mensalidadevalor")
        val formacobranca = objjson.getJSONObject(linha).getString("formacobranca")
        val mesesvalidadecontrato = objjson.getJSONObject(linha).getString("mesesvalidadecontrato")
        val testemunha1_nome = objjson.getJSONObject(linha).getString("testemunha1_nome")
        val testemunha1_cpf = objjson.getJSONObject(linha).getString("testemunha1_cpf")
        val testemunha1_assinatura = objjson.getJSONObject(linha).getString("testemunha1_assinatura")
        val testemunha2_nome = objjson.getJSONObject(linha).getString("testemunha2_nome")
        val testemunha2_cpf = objjson.getJSONObject(linha).getString("testemunha2_cpf")
        val testemunha2_assinatura = objjson.getJSONObject(linha).getString("testemunha2_assinatura")
        val ipcedido = objjson.getJSONObject(linha).getString("ipcedido")
        val datacontrato = objjson.getJSONObject(linha).getString("datacontrato")
        val nascimentocliente = objjson.getJSONObject(linha).getString("nascimentocliente")
        val vencimento = objjson.getJSONObject(linha).getString("vencimento")

        // The first constructor argument is an empty string and four trailing values are fixed
        // ("", "", "", "N"). Every other field comes from the current array element or the header.
        dao.inserirtermoaditivo(classetermoaditivo("",idequipe,dataprogramacao, termoaditivonumero, termoadesaonumero, nomecliente,enderecoinstalacao,
            enderecocobranca,cpfcliente,telefonescliente,celularcliente, emailcliente,clientepessoafisica,franquia,identidade_ie_cliente,profissaocliente, descricaonomeplano, velocidade, garantiabanda, mensalidadevalor, formacobranca,
        mesesvalidadecontrato, testemunha1_nome, testemunha1_cpf, testemunha1_assinatura, testemunha2_nome, testemunha2_cpf, testemunha2_assinatura, ipcedido, datacontrato,assinaturaempresa,"","","","N",nascimentocliente,vencimento),nomeequipe,contexto)
    }

    }

    /**
     * Reloads the list from the local database for the selected date and the team. It makes no
     * network call.
     */
    fun atualizar() {

        // An invalid date only shows the alert; the dialog close and the completion toast at the
        // end still run.
        if (!ValidaData("dd-MM-yyyy",findViewById<Spinner>(R.id.spinnerrdataprogramacao).selectedItem.toString())){
            meualert(contexto,"Erro ao Imputar data Programacao","Informe no Formato DD-MM-YYYY","OK")
        }else
        {
            progressobar.ShowDialog()
            try {
                val dao = OrdemServicoDAO(contexto)
                // The final empty-string argument is passed to the DAO as the last filter value.
                resultbuscadb = dao.listartermoaditivo(contexto,
                    findViewById<Spinner>(R.id.spinnerrdataprogramacao).selectedItem.toString(),
                    idequipe,"")

                // A new adapter is built on every refresh instead of updating the old one.
                val mAdatper = Adater_TermosAditivos(resultbuscadb)

                // Replaces the three-column grid set in onCreate with a single-column list.
                findViewById<RecyclerView>(R.id.RecicleViewTermoAditivo)?.layoutManager = LinearLayoutManager(
                    applicationContext
                )
                findViewById<RecyclerView>(R.id.RecicleViewTermoAditivo)?.adapter = mAdatper
                mAdatper.notifyDataSetChanged()
            } catch (e: Exception) {
                progressobar.FecharDialog()
                meualert(
                    contexto,
                    "Erro ao Listar Termo Aditivo",
                    e.toString(),
                    "OK"
                )
            }
        }

        // Runs on every path: success, invalid date or exception.
        progressobar.FecharDialog()
        meutoast(contexto,"Atualização Lista Completada")
            }

    /**
     * Lists only the schedule dates already stored for the current idequipe, so a team with no
     * stored records gets an empty spinner.
     */
    fun montarspinnerdataprogramacao() {
        val dao = OrdemServicoDAO(contexto)
        val  arryadata = dao.listardataprogramacaoporequipetermoaditivo(contexto,idequipe)

        val mAdapter = ArrayAdapter(
            contexto,
            android.R.layout.simple_spinner_item, arryadata
        )
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        (findViewById<Spinner>(R.id.spinnerrdataprogramacao)).adapter = mAdapter
        // Preselects the first date only when the adapter has at least one entry.
        if ((findViewById<Spinner>(R.id.spinnerrdataprogramacao)).adapter.count > 0) {
            (findViewById<Spinner>(R.id.spinnerrdataprogramacao)).setSelection(0)
        }
    }
}
