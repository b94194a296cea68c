/*
 * Shows a team's locally stored material records for one scheduled date, filtered by the material
 * group picked in a spinner, and can pull fresh records from a web service into local storage.
 * onCreate reads the date, team and credentials from the launching intent, fills the header,
 * builds the spinner from stored groups and triggers one refresh of the list. The import path runs
 * BuscarMatNoWebService, then the HTTP callback retornoJsonMateriaisGastos, then InserirNoBanco,
 * which stores each row and rebuilds the spinner. Every method reads contexto, progressobar,
 * programacaoos and idequipe_emg, so they work only after onCreate has set them.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.content.Context
import android.os.Bundle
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

import ralsaRia.Adapter_estoquecomtecnico
import ralsaRia.OrdemServicoDAO
import ralsaRia.classeestoquecomtecnico
import ralsaRia.classeestoquematerialgasto

class estoquecomtecnico : AppCompatActivity(){
    var nomeequipe_emg: String = "AAAA"
    var idusuario_emg: String = "0000"
    var username_emg: String = ""
    var password_emg: String = ""
    var idequipe_emg: String = "000"
    lateinit var programacaoos:String
    lateinit var progressobar: veldetia.MeuProgressBar
    lateinit var contexto : Context;


    /**
     * Groups come from the DAO filtered by date and team, so the spinner offers only groups that
     * already have stored rows. It is rebuilt after each import so newly stored groups appear.
     */
    fun montarspinner(){
        val listadegrupomateriais:ArrayList<String>  = OrdemServicoDAO(contexto).listargrupomatrial(contexto,programacaoos,idequipe_emg)
        val adapter = ArrayAdapter(contexto, android.R.layout.simple_spinner_item, listadegrupomateriais)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner: Spinner = findViewById<Spinner>(R.id.spinnerrgrupomaterial)
        spinner.adapter=adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.estoquecomtecnico)

        contexto = this
        progressobar = veldetia.MeuProgressBar(contexto,"Aguarde...")


        findViewById<TextView>(R.id.txtdatahoje).setText("  Hoje: "+veldetia.DataSistema())
        findViewById<RecyclerView>(R.id.RecicleEstoqueComTecnico).itemAnimator = DefaultItemAnimator()
        // The three-column grid is used only until the first refresh, which swaps in a linear
        // layout.
        findViewById<RecyclerView>(R.id.RecicleEstoqueComTecnico).layoutManager = GridLayoutManager(this, 3)


        // getStringExtra returns null for a missing extra, and Kotlin's toString on null yields
        // the text "null". A missing date therefore fails the dd-MM-yyyy check instead of
        // throwing.
        username_emg=  intent.getStringExtra("username").toString()
        password_emg=  intent.getStringExtra("password").toString()
        nomeequipe_emg = intent.getStringExtra("nomeequipe").toString()
        idequipe_emg = intent.getStringExtra("idequipe").toString()
        idusuario_emg = intent.getStringExtra("idusuario").toString()
        programacaoos = intent.getStringExtra("programacaoos").toString()

        findViewById<TextView>(R.id.textnomeequipe).setText(nomeequipe)
        findViewById<TextView>(R.id.textidequipe).setText(idequipe_emg)
        findViewById<EditText>(R.id.txtprogramacaoos).setText(programacaoos)
        montarspinner()


        findViewById<ImageView>(R.id. btnBuscarMatNoWebService).setOnClickListener{BuscarMatNoWebService()}

        findViewById<ImageView>(R.id. BtnSairAtendmento).setOnClickListener{finish()}
        findViewById<ImageView>(R.id. BtnAtualizar).setOnClickListener{
            // The date must parse as dd-MM-yyyy before any query runs. On failure an alert is
            // shown and the list keeps its previous contents.
            if (!veldetia.ValidaData("dd-MM-yyyy",programacaoos)) {
                veldetia.meualert(contexto,"Erro ao Imputar data Programacao","Informe no Formato DD-MM-YYYY", "OK")
            } else {

                progressobar.ShowDialog()
                try {
                    // Only rows of the currently selected group are listed, so changing the
                    // spinner has no effect until refresh is pressed again.
                    val GRUPOMATERIAL = findViewById<Spinner>(R.id.spinnerrgrupomaterial).selectedItem.toString()
                    val listadademateriaisgastos:ArrayList<classeestoquecomtecnico> = OrdemServicoDAO(contexto).listarestoquecomtecnico(contexto,programacaoos,idequipe_emg,GRUPOMATERIAL)
                    val adapter_materiaisgastos = Adapter_estoquecomtecnico(listadademateriaisgastos,it.context)

                    findViewById<RecyclerView>(R.id.RecicleEstoqueComTecnico) ?.apply {
                        layoutManager = LinearLayoutManager(getApplicationContext())
                    }
                    findViewById<RecyclerView>(R.id.RecicleEstoqueComTecnico)?.adapter = adapter_materiaisgastos
                    adapter_materiaisgastos.notifyDataSetChanged()
                } catch (e: Exception) {
                    // The dialog is also closed again after the if/else, so on this path it is
                    // closed twice.
                    progressobar.FecharDialog()
                    veldetia.meualert(contexto, "Erro ao Materiais os", e.toString(), "OK")
                }
            }
            // This runs on every path, including a failed date check or an exception, so the
            // completion toast appears alongside those alerts too.
            progressobar.FecharDialog()
            veldetia.meutoast(contexto,"Atualização Lista Completada")
        }
        // Simulating a click runs the refresh listener once, so the list is filled as soon as the
        // screen opens.
        findViewById<ImageView>(R.id. BtnAtualizar).performClick()
    }

    /**
     * The date is checked here as well because every imported row is stamped with programacaoos.
     * The progress dialog opened below is closed only inside the callback.
     */
    fun BuscarMatNoWebService() {

        if (!veldetia.ValidaData("dd-MM-yyyy",programacaoos)) {
            veldetia.meualert(contexto,"Erro ao Imputar data Programacao","Informe no Formato DD-MM-YYYY", "OK")
            return
        }

        //MONTAR OBJETO JSON PARA ENVIAR PARA O WEB SERVICE
        val objJson = JSONObject()
        objJson.put("password", password_emg)
        objJson.put("username", username_emg)
        objJson.put("idequipe", idequipe_emg)
        //MONTAR OBJETO JSON PARA ENVIAR PARA O WEB SERVICE

        val posts: String = objJson.toString()
        progressobar.ShowDialog()

        veldetia.sendHTTPData(contexto,"${servidorweb}/exemplo/androidbaixacampo/buscamateriais.php",posts,{retornoJsonMateriaisGastos(it)})
    }
    /**
     * Rows start at index 1. An array of length 4 stores indices 1 to 3, and an array of length 1
     * stores nothing. If a saldowebseervice value is not numeric, toFloat throws and the loop
     * stops. Rows already inserted stay stored, and the caller shows the error.
     */
    fun InserirNoBanco(objjson:JSONArray){
        val dao = OrdemServicoDAO(contexto)
        //A POSICAO 0 TRAZ O STATUS DA RESPOSTA, OS MATERIAIS COMECAM NA POSICAO 1
        for (i in 1 .. objjson.length()-1) {
            val obj = objjson.getJSONObject(i)
            val objmateriamgasto = classeestoquematerialgasto(
                "",
                obj.getString("idequipe"),
                obj.getString("idestoquecentrocustos"),
                programacaoos,
                obj.getString("mac_eqpto"),
                obj.getString("saldowebseervice").toFloat(),
                0f,
                obj.getString("codigo"),
                obj.getString("produtonome"),
                obj.getString("centrocustosnome"),
                obj.getString("unidade"),
                obj.getString("grupomaterial"),
                obj.getString("fotomaterial")
            )
            dao.inserirestoquematerialgasto(objmateriamgasto,contexto)

        }
        montarspinner()

    }

    /**
     * The dialog is closed on each path before any alert. The success toast comes before parsing,
     * so it also appears when the server reports an error or the body is not valid JSON.
     */
    fun retornoJsonMateriaisGastos(response: String?) {
        if (response == null){
            progressobar.FecharDialog()
            veldetia.meualert(contexto,"Erro ao Buscar Materiais","Erro ao Buscar Materiais","Ok")
            return
        }
        veldetia.meutoast(contexto,"Busca Materiais Completada")
        progressobar.FecharDialog()

        try {
            val jsonarray = JSONArray(response)
            // Element 0 must contain both sucesso and mensagemerro. A missing key throws
            // JSONException, which the outer catch reports.
            val sucesso = jsonarray.getJSONObject(0).getString("sucesso") ;
            val msgerro = jsonarray.getJSONObject(0).getString("mensagemerro") ;
            // Only the exact string "ok" leads to storage. Any other value shows the server's
            // message.
            if (sucesso == "ok") {
                // This inner catch gives storage and number-parsing failures their own alert
                // title, separate from response-parsing errors.
                try {
                    InserirNoBanco(jsonarray)
                }catch (e:Exception){
                    veldetia.meualert(contexto,"erro ao iniciar gravação...",e.toString(),"OK")
                }
            } else {
                veldetia.meualert(contexto,"Erro ao Materiais",msgerro,"Ok")

            }
        } catch (e: Exception) {
            veldetia.meualert(contexto,"Erro ao Buscar Materiais",e.toString(),"Ok")
        }

    }


}
