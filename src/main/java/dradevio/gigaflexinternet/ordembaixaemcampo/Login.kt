/*
 * Signs a field team in against the company server and hands the session to Menu. The login button
 * first checks that the username and password are filled in and that network permissions are
 * granted. It then posts both with the app version as JSON through veldetia.sendHTTPData, and
 * retornologon parses the reply. When sucesso equals "ok", chamamenu copies the credentials, team
 * id and technician signature into top-level variables other screens can read, then starts Menu
 * with the same data as extras. These top-level variables and the server base URL are package-wide
 * mutable state that this activity writes.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import org.json.JSONObject

/**
 * Filled from the package versionName in onCreate and sent with every login request, it stays
 * empty if the package lookup fails.
 */
var VersaoAplicativo: String = ""
var AppVersaao: String =  "Versão: "
/**
 * Set by chamamenu after a successful login, these public top-level values keep the last login's
 * data until the next one overwrites them.
 */
var nomeusuariologado: String = ""
var senhausuariologado: String= ""
var idequipelogado: String= ""
var assinaturatecnicopublico: String= ""
var base64PublicaFotoEquipe:String=""
// Endereco do servidor da empresa e da API de rotas; -Dservidorweb / -Dservidormapas apontam para outro.
var servidorweb: String = System.getProperty("servidorweb") ?: "https://203.0.113.10"
var servidormapas: String = System.getProperty("servidormapas") ?: "https://maps.googleapis.com"

class Login : AppCompatActivity() {

    lateinit var contexto: Context

    /**
     * Returns true only when both permissions are already granted; otherwise it fires the request
     * and returns false at once, so the user must tap login again after answering.
     */
    fun checkPermission():Boolean{
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
            == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)==
            PackageManager.PERMISSION_GRANTED){
            return true
        }
        else{
            requerepermissao()
            return false
        }
    }

    fun requerepermissao(){
        // Request code 1 identifies this request in any permission-result callback.
        ActivityCompat.requestPermissions(this, arrayOf(
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
        ), 1)
    }

    fun logonChek(){
        val json = JSONObject()
        json.put("password", findViewById<EditText>(R.id.password).text)
        json.put("username", findViewById<EditText>(R.id.username).text)
        json.put("VersaoAplicativo", VersaoAplicativo)

        val jsonString = json.toString()

        // The path is appended to servidorweb, so overriding that property also redirects login.
        val url = "${servidorweb}/provedor/androidbaixacampo/AndroidlLOGINeQUIPE.php"
        // The lambda receives the raw reply body, or null, which retornologon reports as a
        // connection failure.
        veldetia.sendHTTPData(contexto, url, jsonString) {result ->
            retornologon(result)
        }

    }

    fun retornologon(resultado: String?){
        try {
            if (resultado == null){
                Toast.makeText(contexto,"Falha na Conexao...", Toast.LENGTH_LONG).show()
                return
            }
            val jObject = JSONObject(resultado)
            // getString throws JSONException when a key is absent. So a reply missing sucesso or
            // mensagemerro, or on success any of the five user fields, goes to the catch and shows
            // a dialog instead of a toast.
            val sucesso = jObject.getString("sucesso")
            val mensagemerro = jObject.getString("mensagemerro")

            // Only the exact string "ok" counts as success, and any other value shows the server's
            // mensagemerro.
            if (sucesso=="ok"){
                val nome = jObject.getString("nome")
                val idequipe = jObject.getString("idequipe")
                val idusuario = jObject.getString("idusuariounirede")
                val assinaturatecnico = jObject.getString("assinaturatecnico")

                // The same value is written again in chamamenu.
                assinaturatecnicopublico = assinaturatecnico


                val superusuario = jObject.getString("superusuario")

                Toast.makeText(contexto,"LOGADO COM SUCESSO!!!", Toast.LENGTH_LONG).show()
                chamamenu(nome, idequipe, idusuario, assinaturatecnicopublico, superusuario)
            }
            else{
                Toast.makeText(contexto,mensagemerro, Toast.LENGTH_LONG).show()
            }

        }
        catch (e:Exception){
            veldetia.meudialogfragment(contexto, "Erro Login", e.toString())

        }
    }


    fun chamamenu(nomeequipe: String, idequipe: String, idusuario: String, assinaturatecnico: String, superusuario: String){
        // Read from the fields when the reply arrives, not from the request, so edits made while
        // waiting change what is stored.
        nomeusuariologado = findViewById<EditText>(R.id.username).getText().toString() // publico

        senhausuariologado = findViewById<EditText>(R.id.password).getText().toString() // publico

        idequipelogado = idequipe // public;

        assinaturatecnicopublico = assinaturatecnico

        // Menu gets the username, password, team name, team id, user id and superuser flag as
        // extras, while the signature reaches other screens only through the top-level variable.
        val intent = Intent(this, Menu::class.java)
        intent.putExtra("username", findViewById<EditText>(R.id.username).getText().toString())
        intent.putExtra("password",findViewById<EditText>(R.id.password).getText().toString())
        intent.putExtra("nomeequipe", nomeequipe)
        intent.putExtra("idequipe", idequipe)
        intent.putExtra("idusuario", idusuario)
        intent.putExtra("superusuario", superusuario)
        startActivity(intent)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login)
        contexto=this

        if (supportActionBar != null) {
            supportActionBar?.hide()
        }

        try {
            // Flag 0 asks for no extra package details, since only versionName is needed.
            val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            VersaoAplicativo = pInfo.versionName
            AppVersaao = "Versão: " + VersaoAplicativo

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()

        }

        findViewById<TextView>(R.id.TxtdiaHora).text = veldetia.DataHoraSistema()
        findViewById<TextView>(R.id.TxtVersaoApp).text = AppVersaao

        findViewById<Button>(R.id.btnlogin).setOnClickListener {
            val usuario = findViewById<EditText>(R.id.username)

            // The checks run in order: empty username, then empty password, then permissions, and
            // the request is sent only when all three pass.
            if (usuario.text.length==0){
                Toast.makeText(this,"Informe Seu Nome de Usuario",Toast.LENGTH_LONG).show()
            }
            else{
                if(findViewById<EditText>(R.id.password).length()==0){
                    Toast.makeText(this,"Informe Sua Senha Pessoal",Toast.LENGTH_LONG).show()
                }
                else{
                    val chek = checkPermission()
                    if (chek==true){
                        logonChek()
                    }
                    else{
                        Toast.makeText(this,"Sem permissao de acesso a Web. Tende de Novo...",Toast.LENGTH_LONG).show()
                    }
                }
            }

        }
    }

}
