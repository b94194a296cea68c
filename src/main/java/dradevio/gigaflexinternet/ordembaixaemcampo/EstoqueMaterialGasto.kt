/*
 * Shows the materials used on a service order for one team and date, and refreshes that stock from
 * a web service. onCreate copies the launch extras into the activity and into file-level
 * variables. It then fills the group spinner from OrdemServicoDAO and fires the update button
 * once, so the list of the chosen group loads at start. The search button posts the team's
 * credentials as JSON. Its callback checks the status held at array index 0, writes the remaining
 * rows through InserirNoBanco and rebuilds the spinner, so newly stored groups become selectable.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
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

import ralsaRia.Adapter_MaterialGasto
import ralsaRia.OrdemServicoDAO
import ralsaRia.classeestoquematerialgasto

/**
 * Activity whose lateinit fields are set in onCreate, so no handler may run before it.
 */
class EstoqueMaterialGasto : AppCompatActivity() {
    lateinit var ordem : String
    lateinit var contexto : Context
    lateinit var progressobar :  veldetia.MeuProgressBar
    lateinit var programacaoos : String
    /**
     * Holds "000" only until onCreate overwrites it with the "idequipe" extra.
     */
    var idequipe_emg: String ="000"

    /**
     * Rebuilds the group spinner from the DAO for the current programacaoos and team. Any
     * selection is replaced, so callers should run it only after programacaoos and idequipe_emg
     * are set.
     */
    fun montarspinner(){
        val ordemservicodao= OrdemServicoDAO(contexto)
        val grupos=ordemservicodao.listargrupomatrial(contexto,programacaoos,idequipe_emg)
        val adapter = ArrayAdapter<String>(
                contexto,
                android.R.layout.simple_spinner_item, grupos
        )
// Especificar o layout para utilizar quando a lista de opções aparecer
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
// Aplicar o adaptador para o spinner
        val spinner = findViewById<Spinner>(R.id.spinnerrgrupomaterial)
        spinner.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_estoque_material_gasto)

        contexto      = this@EstoqueMaterialGasto
        // Also published at file level so code outside this activity can reach this context.
        contextoEstoqueMaterialGasto = this@EstoqueMaterialGasto
        progressobar  = veldetia.MeuProgressBar(contexto, "Aguarde...")
        val textodata = findViewById<View>(R.id.txtdatahoje) as TextView
        textodata.text = "  Hoje: "+veldetia.DataSistema()
        var reciclo = findViewById<View>(R.id.RecicleMaterialGasto) as RecyclerView
        reciclo.itemAnimator = DefaultItemAnimator()
        reciclo = findViewById<View>(R.id.RecicleMaterialGasto) as RecyclerView
        reciclo.layoutManager = GridLayoutManager(this@EstoqueMaterialGasto, 3)

        // A missing extra becomes the text "null" rather than an empty string, because toString is
        // called on the nullable result.
        username_emg = intent.getStringExtra("username").toString()
        password_emg = intent.getStringExtra("password").toString()
        nomeequipe_emg = intent.getStringExtra("nomeequipe").toString()
        idequipe_emg= intent.getStringExtra("idequipe").toString()
        idusuario_emg = intent.getStringExtra("idusuario").toString()
        ordem = intent.getStringExtra("ordem").toString()
        ordemmodulomaterialgasto = ordem
        programacaoos = intent.getStringExtra("programacaoos").toString()

        (findViewById<TextView>(R.id.textnomeequipe)).setText(nomeequipe)
        (findViewById<TextView>(R.id.textidequipe)).text = (idequipe_emg)
        (findViewById<TextView>(R.id.TxtOrdemMaterialGasto)).text = (ordem)
        (findViewById<EditText>(R.id.txtprogramacaoos)).setText(programacaoos)

        // Must run before the performClick below, because the update handler reads the spinner's
        // selected group.
        montarspinner()

        findViewById<ImageView>(R.id.BtnSairAtendmento).setOnClickListener {
            finish()
            }

        findViewById<ImageView>(R.id.BtnAtualizar).setOnClickListener {
            // The date is checked against the dd-MM-yyyy pattern before any query, so the DAO
            // never receives a date in another format.
            if (!veldetia.ValidaData("dd-MM-yyyy", programacaoos)) {
                veldetia.meualert(contexto, "Erro ao Imputar data Programacao", "Informe no Formato DD-MM-YYYY", "OK")
            }else{
                progressobar.ShowDialog()
                try {
                    val escolhido = findViewById<Spinner>(R.id.spinnerrgrupomaterial).getSelectedItem().toString()
                    val ordemservicodao= OrdemServicoDAO(contexto)
                    // Loads only the rows matching the date, the team and the group selected in
                    // the spinner.
                    val parametros = ordemservicodao.listarmaterialgasto(contexto, programacaoos,idequipe_emg, escolhido)
                    val dados= Adapter_MaterialGasto(parametros, it.context)
                    val reciclo = findViewById<View>(R.id.RecicleMaterialGasto) as RecyclerView?
                    if (reciclo != null) {reciclo.setLayoutManager(LinearLayoutManager(getApplicationContext()))}
                    if (reciclo != null) {reciclo.setAdapter(dados)}
                    dados.notifyDataSetChanged()

                }catch (e:Exception){
                    progressobar.FecharDialog()
                    veldetia.meualert(contexto, "Erro ao Materiais os", e.toString(), "OK")
                }
            }

            // Runs on every path, including after a failed date check, so the dialog is closed and
            // the toast is shown whether or not the list loaded.
            progressobar.FecharDialog()
            veldetia.meutoast(contexto,"Atualização Lista Completada")
            }
        // Local function that captures the activity's state. The request carries password,
        // username and idequipe, and its answer goes to retornoJsonMateriaisGastos.
        fun BuscarMatNoWebService(){
            if(!veldetia.ValidaData("dd-MM-yyyy",programacaoos)){
                veldetia.meualert(contexto,"Erro ao Imputar data Programacao","Informe no Formato DD-MM-YYYY","OK")
                return
            }else{
                val obj = JSONObject()
                obj.put("password",password_emg)
                obj.put("username",username_emg)
                obj.put("idequipe", idequipe_emg)
                val stringJSON = obj.toString()
                progressobar.ShowDialog()
                veldetia.sendHTTPData(contexto , "${servidorweb}/app/androidbaixacampo/buscamateriais.php", stringJSON) {
                    retornoJsonMateriaisGastos(it)
                }
            }
        }
        findViewById<ImageView>(R.id.btnBuscarMatNoWebService).setOnClickListener {
            BuscarMatNoWebService()
        }

        // Simulates a tap so the list is filled as soon as the screen opens.
        findViewById<ImageView>(R.id.BtnAtualizar).performClick()

        }
     /**
      * A null response means the request failed, so only an alert is shown and nothing is written.
      */
     fun retornoJsonMateriaisGastos(it: String?){
        if (it == null) {
            progressobar.FecharDialog()
            veldetia.meualert(contexto, "Erro ao Buscar Materiais", "Erro ao Buscar Materiais", "Ok")
        } else {
            veldetia.meutoast(contexto,"Busca Materiais Completada")
            progressobar.FecharDialog()
            try {
                val objjson = JSONArray(it)
                // Index 0 must carry both "sucesso" and "mensagemerro". If either key is missing,
                // a JSONException is thrown and the outer catch reports it.
                val v_sucesso = objjson.getJSONObject(0).getString("sucesso")
                val v_erro = objjson.getJSONObject(0).getString("mensagemerro")
                // Only the exact text "ok" leads to writing. Any other value shows the server's
                // mensagemerro.
                if (v_sucesso == "ok"){
                    try {
                        InserirNoBanco(objjson)
                    }catch (e: Exception) {
                        veldetia.meualert(contexto, "erro ao iniciar gravação...", e.toString(), "OK")
                    }
                }else{
                    veldetia.meualert(contexto, "Erro ao Materiais", v_erro, "Ok")
                }
            } catch (e: Exception) {
                veldetia.meualert(contexto, "Erro ao Buscar Materiais", e.toString(), "Ok")
            }
        }
    }
    /**
     * Writes one stock row per material. For example, an array of length 4 inserts the entries at
     * indices 1, 2 and 3, and an array holding only the status entry inserts nothing.
     */
    fun InserirNoBanco(objjson:JSONArray){
        val grupodao =  OrdemServicoDAO(contexto)
        // o indice 0 traz o status da resposta; os materiais comecam no indice 1
        for (indice in 1 until objjson.length() ) {
            val v_idequipe = objjson.getJSONObject(indice).getString("idequipe")
            val v_idestoquecentrocustos = objjson.getJSONObject(indice).getString("idestoquecentrocustos")
            val v_mac_eqpto = objjson.getJSONObject(indice).getString("mac_eqpto")
            // A non-numeric balance throws NumberFormatException and stops the loop. Rows inserted
            // before it stay stored, and the error reaches the alert in
            // retornoJsonMateriaisGastos.
            val v_saldowebseervice = objjson.getJSONObject(indice).getString("saldowebseervice").toFloat()
            val v_codigo = objjson.getJSONObject(indice).getString("codigo")
            val v_produtonome = objjson.getJSONObject(indice).getString("produtonome")
            val v_centrocustosnome = objjson.getJSONObject(indice).getString("centrocustosnome")
            val v_unidade = objjson.getJSONObject(indice).getString("unidade")
            val v_grupomaterial = objjson.getJSONObject(indice).getString("grupomaterial")
            val v_fotomaterial = objjson.getJSONObject(indice).getString("fotomaterial")

            // The date stored with each row is the screen's programacaoos, not a field of the
            // response.
            var listestoque = classeestoquematerialgasto(
               "",v_idequipe,v_idestoquecentrocustos,programacaoos,
                v_mac_eqpto,v_saldowebseervice,0.0f,v_codigo,
                v_produtonome,v_centrocustosnome,v_unidade,v_grupomaterial,v_fotomaterial
            )
            grupodao.inserirestoquematerialgasto(listestoque, contexto)
        }
        // Reloads the spinner so that groups from the newly inserted rows appear.
        montarspinner()
    }

    }

/**
 * Reading this before it is assigned throws UninitializedPropertyAccessException.
 */
lateinit var contextoEstoqueMaterialGasto: Context
/**
 * These file-level values are written in onCreate from the launch extras. Each new launch
 * overwrites them, and they are shared by anything that reads them.
 */
var username_emg: String = ""
var password_emg: String = ""
var nomeequipe_emg: String = "AAAA"
var idusuario_emg: String = "0000"
var ordemmodulomaterialgasto: String = ""
