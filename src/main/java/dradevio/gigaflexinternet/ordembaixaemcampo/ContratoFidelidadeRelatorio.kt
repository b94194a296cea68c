/*
 * Shows the stored permanence contract for one schedule date, team and term number taken from the
 * launching intent, and lets the user sign it, email it to the client, upload it to the server,
 * view its image or reset its email log. `atualizar` loads rows from `OrdemServicoDAO` into
 * `resultbuscadb`, fills the RecyclerView and sets three status icon pairs. Every button handler
 * reads element 0 of that list, so `atualizar` is called at the end of `onCreate` before any click
 * can happen. Signing returns through `onActivityResult`, and a successful email returns through
 * `retornoenvioemailwebseevice`; both reload the screen by calling `atualizar` again.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

import kotlinx.android.synthetic.main.activity_contrato_fidelidade_relatorio.*
import kotlinx.android.synthetic.main.verrelatorioossalvo.*
import kotlinx.android.synthetic.main.verrelatorioossalvo.view.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject

import ralsaRia.Adapter_ContratoPermanencia
import ralsaRia.OrdemServicoDAO
import ralsaRia.classecontratocomodato

class ContratoFidelidadeRelatorio : AppCompatActivity() {
    lateinit var contexto : Context
    /**
     * Holds the last result of `atualizar`; button handlers use only element 0 for team, date,
     * term number and row id.
     */
    var resultbuscadb = ArrayList<classecontratocomodato>()
    /**
     * Filled in `onCreate` from intent extras and used as the query keys for
     * `listarcontratocomodato`.
     */
    lateinit var dataprogramacao : String
    lateinit var idequipe : String
    lateinit var termoadesao : String
    /**
     * Reloads the contract rows and shows each status as a pair of icons in which exactly one is
     * visible. The pairs are: sent to the client when `envioaocliente` is "S", signed when
     * `assinaturacliente` is not null or empty, and uploaded when `dataenvioempresa` is not null
     * or empty.
     */
    fun atualizar(){
        try {
            val dados = OrdemServicoDAO(contexto)
            resultbuscadb = dados.listarcontratocomodato(contexto, dataprogramacao, idequipe, termoadesao)
            val msg = Adapter_ContratoPermanencia(resultbuscadb,contexto)
            // This replaces the three-column GridLayoutManager set in `onCreate`, so once loaded
            // the list is shown in a single column.
            RecicleviewContratoPermanencia?.layoutManager = LinearLayoutManager(applicationContext)
            RecicleviewContratoPermanencia?.adapter = msg
            msg.notifyDataSetChanged()
            // The adapter is attached before this point, so an empty result still shows an empty
            // list; `get(0)` then throws IndexOutOfBoundsException, which the catch below turns
            // into an alert.
            if (resultbuscadb.get(0).envioaocliente == "S") {
                ImgStatusenviocontratopermanenciaenvioclienteNaoOk.visibility = View.INVISIBLE
                ImgStatusenviocontratopermanenciaenvioclienteOk.visibility = View.VISIBLE
            } else {
                ImgStatusenviocontratopermanenciaenvioclienteNaoOk.visibility = View.VISIBLE
                ImgStatusenviocontratopermanenciaenvioclienteOk.visibility = View.INVISIBLE
            }
            if (resultbuscadb.get(0).assinaturacliente.isNullOrEmpty()){
                ImgStatusContratoPermanenciaNaoOk.visibility = View.VISIBLE
                ImgStatusContratoPermanenciaOk.visibility = View.INVISIBLE
            }else{
                ImgStatusContratoPermanenciaNaoOk.visibility = View.INVISIBLE
                ImgStatusContratoPermanenciaOk.visibility = View.VISIBLE
            }
            if (resultbuscadb.get(0).dataenvioempresa.isNullOrEmpty()){
                ImgStatusContratoPermanenciaUploadEmpresaNaoOk.visibility = View.VISIBLE
                ImgStatusContratoPermanenciaUploadEmpresaOk.visibility = View.INVISIBLE
            }else{
                ImgStatusContratoPermanenciaUploadEmpresaNaoOk.visibility = View.INVISIBLE
                ImgStatusContratoPermanenciaUploadEmpresaOk.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            veldetia.meualert(
                contexto, "Erro ao Listar Contrato Comodato", e.toString(),"OK")
        }
    }
    /**
     * Returns true only when both storage permissions are already granted. Otherwise it starts the
     * request and returns false at once, and the user's answer arrives later, asynchronously.
     */
    fun checkPermission(): Boolean {
        return if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else {
            requerepermissao()
            false
        }
    }

    fun requerepermissao() {
        // The request code 1 identifies this request in the permission result callback.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            1
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contrato_fidelidade_relatorio)
        supportActionBar?.hide()
        contexto =this
        textnomeequipe.setText(nomeequipe)
        txtdatahoje.setText("  Hoje: " + veldetia.DataSistema())
        // The `!!` makes a missing view fail here at startup instead of in a later click.
        RecicleviewContratoPermanencia!!.itemAnimator =
            androidx.recyclerview.widget.DefaultItemAnimator()
        RecicleviewContratoPermanencia!!.layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(contexto, 3)

        // Wrapping the extra in a string template turns a missing extra into the text "null"
        // rather than a Kotlin null, so these lateinit fields are always initialised.
        dataprogramacao = "${intent.getStringExtra("dataprogramacao")}"
        idequipe = "${intent.getStringExtra("idequipe")}"
        termoadesao = "${intent.getStringExtra("termoadesao")}"
        textnomeequipe.setText(nomeequipe)

        BtnSairFidelidadeFoto.setOnClickListener(){
            finish()
        }
        BtnAtualizar.setOnClickListener(){
            atualizar()
        }
        BtnAssinarFidelidade.setOnClickListener(){
            // These locals shadow the activity fields with values taken from the loaded row, not
            // from the intent.
            val contexto = it.context
            val idequipe = resultbuscadb.get(0).idequipe
            val termoadesao = resultbuscadb.get(0).termoadesaonumero
            val dataprogramacao = resultbuscadb.get(0).dataprogramacao
            try{
                // Signing is refused once the contract has been marked as sent ("S"), which
                // `retornoenvioemailwebseevice` sets after a successful email.
                if (resultbuscadb.get(0).envioaocliente != "S"){
                    val intent = Intent(it.context, ContratoPernamenciaAssinar::class.java)
                    intent.putExtra("idequipe", idequipe)
                    intent.putExtra("termoadesao", termoadesao)
                    intent.putExtra("dataprogramacao", dataprogramacao)
                    // Request code 101 is the one `onActivityResult` checks before it reloads the
                    // list.
                    startActivityForResult(intent, 101)
                }else{
                    veldetia.meualert(contexto, "Operação não Permitida","Contrato Permanência Já Enviado ao Cliente.", "OK")
                }
            }catch (e: Exception){
                veldetia.meualert(
                    contexto, "Erro ao Assinar Contrato Permanência", e.toString(),"OK")
            }
        }
        BtnEnviarEmailClienteContratoPermanencia.setOnClickListener(){
            val contexto = it.context
            val dados = OrdemServicoDAO(contexto)
            // Name and email stay empty strings when no contract row matches the term number, and
            // the email check below then blocks sending.
            var emailcliente: String? = ""
            var nomecliente: String? = ""
            var valido: Boolean = true
            val dadoscontrato = OrdemServicoDAO(contexto)
            val cliente = dadoscontrato.listarcontratopelotermoadesao(contexto,resultbuscadb.get(0).dataprogramacao,resultbuscadb.get(0).idequipe, resultbuscadb.get(0).termoadesaonumero)
            if (cliente.size>0){
                nomecliente = cliente.get(0).nomecliente
                emailcliente = cliente.get(0).emailcliente
            }

            val contratocomodato = dados.BuscaContratoPermanenciabase64PeloTermoAdesao(contexto,resultbuscadb.get(0).dataprogramacao,resultbuscadb.get(0).idequipe,resultbuscadb.get(0).termoadesaonumero)
            val TCA = resultbuscadb.get(0).termoadesaonumero
            // `valido` collects the failures instead of returning early, so with no saved image
            // and no email the user sees both alerts, one after the other.
            if ( contratocomodato == null || contratocomodato.isNullOrEmpty()){
                valido = false
                veldetia.meualert(contexto, "Enviar Contrato Permanência Email Cliente","Contrato Permanência ainda não foi Salvo", "OK")
            }
            if ( emailcliente == null || emailcliente.isNullOrEmpty()){
                valido = false
                veldetia.meualert(contexto, "Enviar Contrato Permanência Email Cliente","Email Cliente não Definido", "OK")
            }
            if (valido == true){
                val assunto =  "Contrato de Permanência Referente seu Contrato: " + TCA
                // The body is HTML with the contract embedded as an inline PNG data URI, so the
                // email carries the image itself, not a link.
                val msg = "Caro(a) Cliente " + nomecliente + ", <br><br><br> Abaixo seu Contrato de Perman&ecirc;ncia.<br><br><br>"+
                        "<img src='data:image/png;base64," + contratocomodato + "'>"
                val mg = "Enviando Contrato Permanência Email " + emailcliente  + ". Aguarde..."
                veldetia.meutoast(contexto, mg)
                val url = "${servidorweb}/app/android/weberviceemailcliente/webserviceemailjson.php"
                val jsonObject = JSONObject()
                // The web service authenticates with the logged-in user's credentials sent in the
                // JSON body.
                jsonObject.put("password", senhausuariologado)
                jsonObject.put("username", nomeusuariologado)
                jsonObject.put("emailcliente", emailcliente)
                jsonObject.put("mensagem",msg)
                jsonObject.put("assunto",assunto)
                val jsondata = jsonObject.toString()
                val progress = veldetia.MeuProgressBar(contexto, "Aguarde...")
                progress.ShowDialog()
                // `retornoenvioemailwebseevice` is passed as the callback that receives the
                // service's response text.
                veldetia.sendHTTPData(contexto, url, jsondata, ::retornoenvioemailwebseevice)
                progress.FecharDialog()
            }
        }
        BtnUploadFotoFidelidade.setOnClickListener(){
            val contexto = it.context
            val dados = OrdemServicoDAO(contexto)
            val termoadesao = resultbuscadb.get(0).termoadesaonumero
            // The upload is keyed by date, team and term number, while the view button below reads
            // the image by row id.
            val contratopermanencia = dados.BuscaContratoPermanenciabase64PeloTermoAdesao(contexto,resultbuscadb.get(0).dataprogramacao, resultbuscadb.get(0).idequipe, termoadesao)
            if ( contratopermanencia == null || contratopermanencia.isNullOrEmpty()){
                veldetia.meualert(contexto, "Enviar Contrato Permanência a Empresa","Contrato Permanência ainda não foi Salvo", "OK")
            }
            else{
                val progressobar = veldetia.MeuProgressBar(contexto, "Aguarde...")
                progressobar.ShowDialog()
                // The server receives a full data URI, so the "data:image/png;base64," prefix is
                // added here to the raw Base64 text.
                val contratopermanenciajpg = "data:image/png;base64," + contratopermanencia
                val jsonObject = JSONObject()
                jsonObject.put("password",senhausuariologado)
                jsonObject.put("username",nomeusuariologado)
                jsonObject.put("contratopermanenciabase64",contratopermanenciajpg)
                jsonObject.put("termoadesaonumero",termoadesao)
                val jsondata = jsonObject.toString()
                var sucesso: String = ""
                var mensagemerro: String = ""
                val urlwebservice = "${servidorweb}/app/androidbaixacampo/recebercomtratopermanenciabase64.php"
                try {
                    val url = URL(urlwebservice)
                    // `openConnection` only creates the connection object, so setting it up on the
                    // main thread does no network I/O; writing, connecting and reading happen
                    // inside `doAsync` on a background thread.
                    val conexao = url.openConnection() as HttpURLConnection
                    conexao.setRequestMethod("POST")
                    conexao.setRequestProperty("Content-type", "application/json")
                    conexao.doOutput = true
                    doAsync {
                        try {
                            // The JSON goes out as one line. A PrintStream does not throw on write
                            // errors, so a failure shows up later, when the input stream is read.
                            val saida = PrintStream(conexao.outputStream)
                            saida.println(jsondata)
                            conexao.connect()
                            // Recebe o JSON de retorno
                            val jsonDeResposta = Scanner(conexao.inputStream).nextLine()
                            // A resposta é outro JSON, podemos usar a mesma classe!
                            val respostaJson = JSONObject(jsonDeResposta)
                            sucesso = respostaJson.getString("sucesso")
                            mensagemerro = respostaJson.getString("mensagemerro")
                            // UI work and the DAO write are posted back to the main thread. On
                            // "ok" the upload is logged locally so that `dataenvioempresa` becomes
                            // non-empty and `atualizar` switches the upload icon to OK.
                            uiThread {
                                progressobar.FecharDialog()
                                if (sucesso == "ok"){
                                    val dados = OrdemServicoDAO(contexto)
                                    dados.regitrarlogenviocontratopermanenciabase64empresa(contexto, resultbuscadb.get(0).idequipe,resultbuscadb.get(0).dataprogramacao,termoadesao)
                                    atualizar()
                                    progressobar.FecharDialog()
                                    veldetia.meualert(contexto, "Envio Contrato ermanência a Empresa","Envio a Empresa bem Sucedido. Atualize a Lista...", "OK")
                                }else{
                                    progressobar.FecharDialog()
                                    veldetia.meualert(contexto, "Enviar Contrato ermanência Base64 a Empresa", mensagemerro, "OK")
                                }
                            }
                        } catch (e: Exception) {
                            uiThread {
                                progressobar.FecharDialog()
                                veldetia.meualert(contexto, "Enviar Contrato ermanência Base64 a Empresa",e.toString(), "OK")
                            }
                        }
                    }
                }catch (e:Exception) {
                    progressobar.FecharDialog()
                    veldetia.meualert(contexto, "Enviar Contrato ermanência Base64 a Empresa",e.toString(), "OK")
                }
            }
        }
        BtnVerFidelidadeFoto.setOnClickListener(){
            val contexto = it.context
            val idlinhaarray = resultbuscadb.get(0).id
            val dados = OrdemServicoDAO(it.context)
            // Reads the stored Base64 image for the first row's id.
            val relatoriofotobase64 = dados.BuscaContratoPermanenciabase64(contexto,idlinhaarray)
            if (relatoriofotobase64 == null || relatoriofotobase64.isNullOrEmpty()){
                veldetia.meualert(contexto, "Termo de Adesão - Foto", "Termo de Adesão - Foto - Ainda Não Salvo", "OK")
            }else{
                try{
                    // A string that is not valid Base64 makes `decode` throw
                    // IllegalArgumentException, which the catch below reports.
                    val decodedString: ByteArray = Base64.decode(relatoriofotobase64, Base64.NO_WRAP)
                    val decodedByte: Bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    val view = LayoutInflater.from(contexto).inflate(R.layout.verrelatorioossalvo, null)
                    val builder = AlertDialog.Builder(contexto)
                    builder.setView(view)
                    builder.setTitle("Termo de Adesão - Foto")
                    // `builder.show()` creates and shows the dialog and returns it, and the image
                    // view is then looked up inside that dialog's content.
                    val dialog = builder.show()
                    dialog.ImgRelatorioOsSalvo.setImageBitmap(decodedByte)
                    view.BtnSairVerRelatorioSalvo.setOnClickListener(){
                        dialog.dismiss()
                    }
                } catch(e:Exception) {
                    veldetia.meualert(contexto, "Erro ao Decodificaar Termo de Adesao", e.toString(),"OK")
                }
            }
        }
        // Keys are captured before the dialog opens, so confirming resets the log for the row that
        // was loaded at the time of the click.
        BtnZerarLogEmailFidelidade.setOnClickListener(){
            val idequipe = resultbuscadb.get(0).idequipe
            val dataprogramacao = resultbuscadb.get(0).dataprogramacao
            val termoadesao = resultbuscadb.get(0).termoadesaonumero
            val alt_bd = android.app.AlertDialog.Builder(it.context)
            alt_bd.setTitle("Zerar Log Envio Contrato Permanência Email Cliente")
            alt_bd.setMessage("Confirma?")
            alt_bd.setNegativeButton("Não", DialogInterface.OnClickListener() { dialog: DialogInterface, which: Int ->
                Toast.makeText(it.context, "Log não Zerado", Toast.LENGTH_LONG).show()
            })
            alt_bd.setPositiveButton("Sim", DialogInterface.OnClickListener() { dialog: DialogInterface, which: Int ->
                val dados = OrdemServicoDAO(it.context)
                dados.ZerarLogTermoAdesaoEnviadoEmailClienteContratoPermanencia(it.context,idequipe,dataprogramacao,termoadesao)
            })
            alt_bd.show()
        }

        atualizar()
    }
    /**
     * Handles the email web service response, which is expected to be a JSON array whose first
     * object has `sucesso` and `mensagemerro`. A null or empty response means the connection
     * failed, and malformed JSON ends in the same "not sent" toast as a non-"ok" reply.
     */
    fun retornoenvioemailwebseevice(resultado : String?){
        if (resultado.isNullOrEmpty()){
            Toast.makeText(contexto, "Falha na Conexao...", Toast.LENGTH_LONG).show()
        }else{
            try {
                val resultadojsonarry = JSONArray(resultado)
                val sucesso = resultadojsonarry.getJSONObject(0).getString("sucesso")
                val mensagemerro = resultadojsonarry.getJSONObject(0).getString("mensagemerro")
                if (sucesso == "ok"){
                    val dados = OrdemServicoDAO(contexto)
                    // Marking the row "S" turns the sent icon to OK in `atualizar` and makes the
                    // sign button refuse further signing.
                    dados.gravarcontratocomodatosenviadoemailcliente(contexto, resultbuscadb.get(0).id, "S")
                    atualizar()
                    Toast.makeText(contexto, "EMAIL ENVIADO COM SUCESSO!!!", Toast.LENGTH_LONG).show()
                    veldetia.meualert(contexto, "Envio Email ao Cliente", "Email enviado com Sucesso", "s")
                }else{
                    Toast.makeText(contexto, "O email não foi enviado", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(contexto, "O email não foi enviado", Toast.LENGTH_LONG).show()
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the signing screen started with code 101 triggers a
        // reload. The list is rebuilt from the database through `atualizar`, not from the returned
        // extra.
        if(requestCode == 101 && resultCode == Activity.RESULT_OK){
            val assinaturabase64 = data!!.getStringExtra("assinaturabase64")
            atualizar()
        }
    }

}
