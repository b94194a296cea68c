/*
 * Lets a field user capture a customer's coordinates for one service order, save them locally and
 * send them to a web service. onCreate reads the order id, order number and credentials from the
 * launching Intent and fills the customer fields from OrdemServicoDAO. If every permission is
 * already granted, it asks veldetia.minhalocalizacao for a position, which is delivered to
 * finalizaminhalocalizacao. That callback writes a "lat/lng" text into txtcoordenadacliente, the
 * shared state that the map and send buttons read. Sending validates that text, stores it through
 * the DAO, posts JSON with veldetia.sendHTTPData and reports the reply in retornoenviolatlng.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.synthetic.main.activityenviarlatlngclientewebservice.*
import org.json.JSONObject
import ralsaRia.OrdemServicoDAO

class EnviarLatLngClienteWebService : AppCompatActivity()  {
    /**
     * Both contexto and minhaactivity are set to this activity in onCreate; every lateinit field
     * here is valid only after onCreate runs, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var minhaactivity: AppCompatActivity
    lateinit var contexto: Context
    lateinit var NumeroOrdemServico: String
    lateinit var idordem: String
    lateinit var username: String
    lateinit var password: String


    /**
     * Returns true only when all four permissions are granted; if any one is missing, it requests
     * all four and returns false at once, since the system dialog answers asynchronously.
     */
    fun checkPermissions(): Boolean {
        if (ContextCompat.checkSelfPermission(
                contexto,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED){
            if (ContextCompat.checkSelfPermission(
                    contexto,
                    Manifest.permission.INTERNET
                ) == PackageManager.PERMISSION_GRANTED){
                if (ContextCompat.checkSelfPermission(
                        contexto,
                        Manifest.permission.ACCESS_NETWORK_STATE
                    ) == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(
                            contexto,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED) {
                        return true}
                }
            }
        }
        requestPermissions()
        return  false;
    }
    // Solicitar Permissão ao Usuário em tempo de execução
    fun requestPermissions() {
        ActivityCompat.requestPermissions(this, arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE), 42)
    }

    /**
     * Turns the Maps LatLng text into "lat/lng" form; for example "lat/lng: (-5.1,-42.8)" loses
     * both parentheses, gets "/" for the comma and drops the prefix, giving " -5.1/-42.8" with the
     * space after the colon kept.
     */
    fun finalizaminhalocalizacao(latlngminhalocalizacao: LatLng?){
        var minhalocalizacaotxt = latlngminhalocalizacao.toString();
        // A null position clears the coordinate field, so the map and send buttons reject it until
        // a new position arrives.
        if (latlngminhalocalizacao == null) {
            txtcoordenadacliente.text = null
            veldetia.meualert(contexto,"Busca Sua Localizção Atual","Busca Sua Loalização Mal Sucedida","OK")
        } else {
            var localizacaosemabreparentese =  minhalocalizacaotxt.replace("(", "", false)
            var localizacaosemparenteses =  localizacaosemabreparentese.replace(")", "", false)
            var localizacaocombarra =localizacaosemparenteses.replace(",", "/", false)
            var coordenadas =localizacaocombarra.replace("lat/lng:", "", false)
            txtcoordenadacliente.text =  coordenadas
        }
    }

    /**
     * Copies the customer fields from the first row matching idordem; an empty result leaves the
     * fields unchanged, and any exception is shown in an alert instead of crashing.
     */
    fun BuscarDaddosOSnObD(){
        try {
            val ordemdao = OrdemServicoDAO(contexto)
            val ordensbanco = ordemdao.listarOsPeloId(idordem)
            if (ordensbanco.size > 0) {
                txtnomecliente.text = ordensbanco[0].nomecliente
                txtenderecocliente.text = ordensbanco[0].enderecocliente
                txtbairrocliente.text = ordensbanco[0].bairrocliente
                txtcidadeendcli.text = ordensbanco[0].cidadeendcli
                txtcidadeendcli.text = ordensbanco[0].cidadeendcli
            }
        }catch (e:Exception){
            veldetia.meualert(contexto,"Erro ao Listar os",e.toString(),"OK")
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activityenviarlatlngclientewebservice)
        this.contexto = this
        this.minhaactivity = this
        // A missing extra gives null, and Kotlin's toString turns it into the text "null" rather
        // than failing here.
        NumeroOrdemServico = intent.getStringExtra("ordem").toString()
        idordem = intent.getStringExtra("idordem").toString()
        username =  intent.getStringExtra("username").toString()
        password =  intent.getStringExtra("password").toString()

        BuscarDaddosOSnObD()
        // If permissions are missing on entry, no position is fetched now; the user must press the
        // refresh button after granting them.
        if (checkPermissions()){
            veldetia.minhalocalizacao(contexto,minhaactivity,::finalizaminhalocalizacao)
        }
        BtnSair.setOnClickListener { finish() }
        BtnRefreshBuscaLocCli.setOnClickListener {
            if (checkPermissions()){
                veldetia.PegarLocalizacaoAtual(contexto,minhaactivity,::finalizaminhalocalizacao)
            }else{
                Toast.makeText(contexto, "SEM PERMISSAO ", Toast.LENGTH_LONG).show()
            }
        }
        BtnVerLocalizacao.setOnClickListener {
            // Opens the map only for non-empty text with at least one "/"; otherwise the tap does
            // nothing.
            if (txtcoordenadacliente.text.toString().isNotEmpty()){
                if ( txtcoordenadacliente.text.toString().split("/").size>1){
                    var i = Intent(it.context, MostrarNoMapa::class.java )
                    i.putExtra("Stringlatlngcliente",txtcoordenadacliente.text.toString())
                    startActivity(i)
                }
            }
        }
        BtnEnviarLatLngCliente.setOnClickListener {
            enviarltlgeSalvarBd(it,idordem,txtcoordenadacliente.text.toString())
        }

    }

    /**
     * Accepts only text that splits on "/" into exactly two parts: "-5.1/-42.8" passes, while "",
     * "-5.1" and "1/2/3" each stop with an alert.
     */
    fun enviarltlgeSalvarBd(v: View ,IdOs: String,latlng: String ) {
        if (latlng.isEmpty()){
            veldetia.meualert(v.context,"Checando Coordenadas","Não Identificada","OK")
            return
        }
        if (latlng.split("/").size<2){
            veldetia.meualert(v.context,"Checando Coordenadas","Coordenada Inválida","OK")
            return
        }
        if (latlng.split("/").size>2){
            veldetia.meualert(v.context,"Checando Coordenadas","Coordenada Inválida","OK")
            return
        }
        // The coordinates are written locally before the request is sent, so the local copy stays
        // even if the server later reports an error.
        val ordemdao = OrdemServicoDAO(v.context)
        ordemdao.gravarlatlngcliente(v.context,IdOs,latlng)


        // Credentials, order number and coordinates travel together in one JSON body, posted to
        // the atualizarlatlngcliente path joined to servidorweb.
        val jsonObject = JSONObject().apply {
            put("password", password)
            put("username", username)

            put("ordem", NumeroOrdemServico)
            put("latlng", latlng)
        }.toString()
        val urlcompletaservidor =
            "${servidorweb}/provedor/androidbaixacampo/atualizarlatlngcliente.php"

        veldetia.sendHTTPData(
            contexto,
            urlcompletaservidor,
            jsonObject,
            ::retornoenviolatlng
        )
    }
    /**
     * Null means the server did not respond. Otherwise the reply must hold both "sucesso" and
     * "mensagemerro", even on success, because getString throws when a key is missing and the
     * catch then shows the exception text.
     */
    fun retornoenviolatlng(resultado: String?){
        try {
            if (resultado==null) {
                veldetia.meudialogfragment(
                    contexto,
                    "Enviar Coordenadas Cliente ao Web Service",
                    "Servidor não Respondeu"
                )
            } else {
                val json = JSONObject(resultado)
                val sucesso: String = json.getString("sucesso")
                val mensagem: String = json.getString("mensagemerro")
                // Only the exact value "ok" counts as success; any other value shows mensagem
                // twice, once as a toast and once in the dialog.
                if (sucesso == "ok") {
                    veldetia.meudialogfragment(
                        contexto,
                        "Enviar Coordenadas Cliente ao Web Service",
                        "Coordenas Enviadas Com Sucesso"
                    )
                }else{
                    Toast.makeText(contexto, mensagem, Toast.LENGTH_LONG).show()
                    veldetia.meudialogfragment(
                        contexto,
                        "Enviar Coordenadas Cliente ao Web Service",
                        mensagem
                    )
                }
            }
        }catch (e:Exception){
            veldetia.meudialogfragment(
                contexto,
                "Enviar Coordenadas Cliente ao Web Service",
                e.toString()
            )
        }

    }

}
