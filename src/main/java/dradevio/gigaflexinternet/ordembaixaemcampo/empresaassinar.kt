/*
 * Lets a field user draw the company representative's signature, upload it, and look at the copy
 * last saved on the server. When the screen opens, onCreate makes a SignatureView the whole
 * content and asks the web service for the stored signature; the callback keeps it in
 * assinaturasalvaempresa. The toolbar menu shows that stored value, clears the drawing, or uploads
 * the drawing as base64 in a background task. A successful upload replaces assinaturasalvaempresa,
 * so the view item then shows the new signature.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject
import ralsaRia.SignatureView

class empresaassinar : AppCompatActivity() {
    lateinit var contexto: Context
    lateinit var meudesenho : SignatureView
    /**
     * Empty until the startup fetch or an upload succeeds; only a reply with "ok" changes it.
     */
    var assinaturasalvaempresa = ""

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        //Toolbar
        menuInflater.inflate(R.menu.toolbar_menu_assinatura_empresa,menu)
        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.verassinaturasalva -> {
                veldetia.meudialogfragmentverimg(contexto, "Assinatura Responsavel pela Empresa", assinaturasalvaempresa)
                return true
            }
            R.id.zerarassinatura -> {
                // Clears only the drawing on screen; the stored signature in
                // assinaturasalvaempresa stays as it was.
                meudesenho.clear()
                return true
            }
            R.id.salvarassinatura -> {
                // The drawing is encoded as base64 and sent; the upload runs in the background, so
                // the menu handler does not wait for the reply.
                uploadassinaturarepresenteante( meudesenho.gerabase64())
            }
        }
        return super.onOptionsItemSelected(item)
    }



    fun uploadassinaturarepresenteante(assinatura: String){
        val progressobar = veldetia.MeuProgressBar(contexto, "Aguarde...")
        progressobar.ShowDialog()
        val json = JSONObject()
        json.put("password", senhausuariologado)
        json.put("username", nomeusuariologado)
        // The server gets a PNG data URI, while assinaturasalvaempresa later keeps the bare base64
        // text without this prefix.
        json.put("assinaturarepresentante","data:image/png;base64,"+assinatura)
        val jstring = json.toString()
        // This outer try covers only building the URL and opening the connection on the UI thread;
        // errors from writing, connecting or reading happen inside doAsync and are caught by the
        // inner try.
        try {
            val endpoint = URL("${servidorweb}/provedor/androidbaixacampo/receberassinaturarepresentante.php")
            val conexao = endpoint.openConnection() as HttpURLConnection
            conexao.requestMethod = "POST"
            conexao.setRequestProperty("Content-type", "application/json")
            conexao.doOutput = true
            doAsync {
                try {
                    // Getting the output stream already opens the connection, so the later
                    // connect() call is ignored.
                    PrintStream(conexao.outputStream).println(jstring)
                    conexao.connect()
                    val scanner = Scanner(conexao.getInputStream())
                    // Only the first line of the reply is parsed, so the server's JSON must fit on
                    // one line; getString throws if sucesso or mensagemerro is missing, which
                    // sends the flow to the error alert even after a successful save.
                    val jsonretorno = scanner.nextLine()
                    val resposta = JSONObject(jsonretorno)
                    val sucesso = resposta.getString("sucesso")
                    val mensagemerro = resposta.getString("mensagemerro")
                    // Closing the dialog and showing alerts touch views, so this work goes back to
                    // the UI thread.
                    uiThread {
                        progressobar.FecharDialog()
                        if (sucesso == "ok") {
                            assinaturasalvaempresa = assinatura
                            progressobar.FecharDialog()
                            veldetia.meualert(contexto,"Envio Assinatura Base64 a Empresa","Envio a Empresa bem Sucedido.","OK")
                        } else {
                            progressobar.FecharDialog()
                            veldetia.meualert(contexto, "Enviar Assinatura Base64 a Empresa", mensagemerro, "OK")
                        }
                    }
                } catch (e: Exception) {
                    uiThread {
                        progressobar.FecharDialog()
                        veldetia.meualert(contexto, "Enviar Assinatura Base64 a Empresa",e.toString(),"OK")
                    }
                }
            }
        }catch (e: Exception) {
            progressobar.FecharDialog()
            veldetia.meualert(contexto, "Enviar Assinatura Base64 a Empresa",e.toString(),"OK")
        }
    }




    fun mudarcor(view: View)
    {
        // Paints the given view's background white on each call.
        view.setBackgroundColor(Color.parseColor("#ffffff"))
    }





    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the theme gives the activity no action bar.
        val actionBar = supportActionBar!!
        actionBar.title = "Provedor - Baixa em Campo"
        actionBar.subtitle = "Assinatura Responsavel Empresa"
        contexto = this

       // Built in code with no attributes and set as the whole screen, so no layout file is used.
       meudesenho = SignatureView(this, null)
        setContentView(meudesenho)
        BuscaAssinaturaResponsavelEmpresaNoWebService()


    }


    fun BuscaAssinaturaResponsavelEmpresaNoWebService(){
        val json = JSONObject()
        // Sends password and username, not the senhausuariologado and nomeusuariologado values
        // used by the upload.
        json.put("password", password)
        json.put("username", username)
        val jstring = json.toString()
        val bar = veldetia.MeuProgressBar(contexto, "Aguarde...")
        bar.ShowDialog()
        veldetia.sendHTTPData(contexto,"${servidorweb}/provedor/androidbaixacampo/buscaassinaturaresponsavelempresa.php", jstring,this::retornoJsonBuscaAssinaturaResponsavelEmpresa)
        // The dialog closes as soon as sendHTTPData returns; the reply is handled only in the
        // callback below.
        bar.FecharDialog()

    }

    fun retornoJsonBuscaAssinaturaResponsavelEmpresa(retorno: String?){
        // A null reply is shown as a general error, and the stored signature is left as it was.
        if (retorno!=null) {
            veldetia.meutoast(contexto,"Busca Assinatura Completada")
            val bar = veldetia.MeuProgressBar(contexto, "Aguarde...")
            bar.FecharDialog()
            try {
                val json = JSONObject(retorno)
                val sucesso = json.getString("sucesso")
                val mensagemerro = json.getString("mensagemerro")
                bar.FecharDialog()
                if (sucesso == "ok") {
                    try {
                        // A reply of "ok" without assinaturaresponsavel shows the inner alert and
                        // keeps the earlier value.
                        assinaturasalvaempresa = json.getString("assinaturaresponsavel")
                    }catch (e: Exception){
                        veldetia.meualert(contexto,"erro ao Buscar Assinateura Responsavel", e.toString(),"OK")
                    }
                }
                else
                {
                    veldetia.meualert(contexto,"Erro ao Buscar Assinatura Responsavel", mensagemerro,"Ok")
                }
            } catch (e: Exception) {
                veldetia.meualert(contexto,"Erro ao Buscar Assinatura Responsavel", e.toString(),"Ok")
            }
        }
        else{
            veldetia.meualert(contexto,"Buscar Assinatura Responsavel", "Erro ao Buscar Assinatura Responsavel","Ok")
        }


    }

}
