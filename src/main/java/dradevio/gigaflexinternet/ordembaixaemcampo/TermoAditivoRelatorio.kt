/*
 * Lists the "termo aditivo" records for one team, programming date and database id, and runs the
 * workflow on the first record. That workflow covers viewing its stored base64 image, emailing it
 * to the client, resetting the email log, uploading it to the server and opening the signing
 * screen. onCreate reads the intent extras, wires the buttons and calls Atualizar. Atualizar
 * reloads resultbuscadb from OrdemServicoDAO, rebinds the list and flips three pairs of status
 * icons. The button handlers read resultbuscadb[0], so a load must have happened first, and
 * successful sign, email and upload steps call Atualizar again so the icons follow the stored
 * state. Network work goes either through veldetia.sendHTTPData, with retornoenvioemailwebseevice
 * as the callback, or through an HttpURLConnection posted inside doAsync.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject
import ralsaRia.Adapter_RelatorioTermoAditivo
import ralsaRia.OrdemServicoDAO
import ralsaRia.classetermoaditivo
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

class TermoAditivoRelatorio : AppCompatActivity() {
    /**
     * Assigned in onCreate before the first Atualizar call; Atualizar and the email callback use
     * it instead of this, so it must be set before either runs.
     */
    lateinit var contexto: Context
    lateinit var idbanco:String
    lateinit var dataprogramacao:String
    lateinit var idequipe:String
    /**
     * Holds the result of the last listartermoaditivo query; the handlers only ever read index 0,
     * so every action applies to the first record of the list.
     */
    var resultbuscadb: ArrayList<classetermoaditivo> = ArrayList()
    /**
     * Returns true only when both storage permissions are already granted; otherwise it fires the
     * request and returns false at once, because the user's answer arrives later through the
     * system callback.
     */
    fun checkPermission(): Boolean {
        val permissaoleitura = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val permissaoescrita = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        return if (permissaoleitura == PackageManager.PERMISSION_GRANTED
            && permissaoescrita == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else {
            requerepermissao()
            false
        }
    }
    /**
     * Request code 1 identifies this request when the permission result comes back to the
     * activity.
     */
    fun requerepermissao(){
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), 1
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_termo_aditivo_relatorio)
        getSupportActionBar()?.hide()
        contexto = this
        val txtdatahoje = findViewById(R.id.txtdatahoje) as TextView
        txtdatahoje.setText("  Hoje: " + veldetia.DataSistema())

        val Recicleview = findViewById(R.id.RecicleviewTermoAditivo) as RecyclerView
        Recicleview.setItemAnimator(DefaultItemAnimator())
        // Atualizar later sets a LinearLayoutManager on this same view, so this three-column grid
        // is replaced as soon as the list loads.
        findViewById<RecyclerView>(R.id.RecicleviewTermoAditivo).layoutManager = GridLayoutManager(this, 3)

        // getStringExtra gives null for a missing extra, and Kotlin's toString on null yields the
        // text "null". These fields are therefore never null, but they may hold "null", which is
        // then passed to the DAO query.
        idbanco=intent.getStringExtra("idbanco").toString()
        dataprogramacao=intent.getStringExtra("dataprogramacao").toString()
        idequipe=intent.getStringExtra("idequipe").toString()

        findViewById<TextView>(R.id.textnomeequipe).text = nomeequipe

        // BtnAtualizar
        findViewById<ImageView>(R.id.BtnAtualizar).setOnClickListener {
            Atualizar()
        }
        // FOTOTERMOADESAO
        findViewById<ImageView>(R.id.BtnVerTermoAditivoFoto).setOnClickListener {v: View?->

            var id =resultbuscadb[0].id
            // The image is read from the DAO by record id rather than from the cached list, so an
            // image saved since the last Atualizar is still found.
            var termoaditivo = OrdemServicoDAO(v!!.context).BuscaTermoAditivobase64(v!!.context, id)
            if(termoaditivo.isNullOrEmpty()){
                veldetia.meualert(v!!.context, "Termo Atitivo - Foto","Termo de Aditivo - Foto - Ainda Não Salvo", "OK")
            }else{

                try {
                    // NO_WRAP expects base64 without line breaks; malformed input throws
                    // IllegalArgumentException, which the catch below turns into an alert.
                    val imageBytes = Base64.decode(termoaditivo, Base64.NO_WRAP)
                    val decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                    val mview = LayoutInflater.from(v!!.context).inflate(R.layout.verrelatorioossalvo, null)
                    val alerta = AlertDialog.Builder(v!!.context)
                    alerta.setView(mview)
                    alerta.setTitle("Termo de Adesão - Foto")
                    val alertDialog: AlertDialog = alerta.show()
                    val imageView =
                        (alertDialog.findViewById(R.id.ImgRelatorioOsSalvo) as ImageView?)
                    // decodeByteArray returns null when the bytes are not a decodable image, in
                    // which case the dialog opens with an empty image view.
                    imageView!!.setImageBitmap(decodedImage)
                    mview.findViewById<ImageView>(R.id.BtnSairVerRelatorioSalvo).setOnClickListener {
                        alertDialog.dismiss()
                    }
                } catch (err: java.lang.Exception) {
                   veldetia.meualert(v!!.context, "Erro ao Decodificaar Termo de Adesao",err.toString(), "OK")
                }
            }

        }

        // EnviarEmailClienteContratoPermanencia
        findViewById<ImageView>(R.id.BtnEnviarEmailClienteContratoPermanencia).setOnClickListener {v: View?->

            val id =resultbuscadb[0].id
            // The two checks below run independently. With the image present but no email, the
            // first sets true and the second resets it to false. With both missing, both alerts
            // appear and nothing is sent.
            var podeenviar=false
            var termoaditivob64 = OrdemServicoDAO(v!!.context).BuscaTermoAditivobase64(v!!.context, id)
            var emailcliente =resultbuscadb[0].emailcliente
            var numcontrato=resultbuscadb[0].termoadesaonumero
            if(termoaditivob64.isNullOrEmpty() ){
                veldetia.meualert(v!!.context, "Enviar Termo Aditivo Email Cliente", "Termo Aditivo ainda não foi Salvo", "OK")
                podeenviar=false
            }else {
            podeenviar=true

            }
            if(emailcliente.isNullOrEmpty() ){
                veldetia.meualert(v!!.context, "Enviar Termo Aditivo Email Cliente", "Email Cliente não Definido", "OK")
                podeenviar=false
            }
            if(podeenviar==true){
                var nomecliente =resultbuscadb[0].nomecliente
                val assunto = "Termo Aditivo: " + numcontrato
                // The image travels inline as a PNG data URI inside the HTML body, so the message
                // carries no attachment.
                val body = "Caro(a) Cliente " +  nomecliente + ", <br><br><br> Abaixo seu Termo de Aditivo ao Contrato.<br><br><br>" +
                        "<img src='data:image/png;base64," + termoaditivob64 + "'>"
                veldetia.meutoast(
                    v!!.context,
                    "Enviando Contrato Permanência Email " + emailcliente + ". Aguarde..."
                )
                val mapa = JSONObject()
                mapa.put("password", senhausuariologado)
                mapa.put("username", nomeusuariologado)
                mapa.put("emailcliente", emailcliente)
                mapa.put("mensagem", body)
                mapa.put("assunto", assunto)
                val jsonenvio = mapa.toString()
                // envio
                val PrograssBarMostraLeitura = veldetia.MeuProgressBar(v!!.context, "Aguarde...")
                PrograssBarMostraLeitura.ShowDialog()
                // The server reply is handed to retornoenvioemailwebseevice by function reference;
                // the progress dialog is closed as soon as this call returns.
                veldetia.sendHTTPData(v!!.context,"${servidorweb}/provedor/android/weberviceemailcliente/webserviceemailjson.php", jsonenvio, ::retornoenvioemailwebseevice)
                PrograssBarMostraLeitura.FecharDialog()
            }
        }

        // BtnZerarLogEmailFidelidade
        findViewById<ImageView>(R.id.BtnZerarLogEmailFidelidade).setOnClickListener {v: View?->
                val id =resultbuscadb[0].id
                val builder = AlertDialog.Builder(v!!.context)
                builder.setTitle("Zerar Log Envio Termo Aditivo Email Cliente")
                builder.setMessage("Confirma?")
                builder.setNegativeButton("Não"){dialog, which ->
                    Toast.makeText(v!!.context,"Log não Zerado",Toast.LENGTH_LONG).show()
                }
                // Only the positive button touches the database; Atualizar is not called here, so
                // the status icons keep their old state until the list is reloaded.
                builder.setPositiveButton("Sim"){dialog, which ->
                    OrdemServicoDAO(v!!.context).ZerarLogTermoAditivoEnviadoEmailCliente(v!!.context, id )
                }
                builder.show()
        }
        // BTNUPLOAD FOTOFIDELIDADEtermoaditivobase64
        findViewById<ImageView>(R.id.BtnUploadFotoFidelidade).setOnClickListener {v: View?->
            var podeenviar=true
            var idbd=resultbuscadb[0].id
            var termoaditivobase64=OrdemServicoDAO(v!!.context).BuscaTermoAditivobase64(v!!.context,idbd)
            var termoaditivonumero=resultbuscadb[0].termoaditivonumero
            if(termoaditivobase64.isNullOrEmpty())
            {
                veldetia.meualert(v!!.context, "Enviar Termo Aditivo Empresa", "Termo Aditivo ainda não foi Salvo", "OK")
                podeenviar=false
            }
            else if(resultbuscadb[0].assinaturacliente.isNullOrEmpty()){
                veldetia.meualert(v!!.context, "Enviar Termo Aditivo Empresa", "Termo Aditivo ainda não foi Assinado pelo Cliente", "OK")
                podeenviar=false
            }
            if(podeenviar){
                // barradeprogresso
                val PrograssBarMostraLeitura = veldetia.MeuProgressBar(v!!.context, "Aguarde...")
                PrograssBarMostraLeitura.ShowDialog()
                // create json
                val base64= "data:image/png;base64," + termoaditivobase64
                val parametros = JSONObject()
                parametros.put("password" , senhausuariologado )
                parametros.put("username" , nomeusuariologado  )
                parametros.put("termoAditivobase64" ,base64 )
                parametros.put("termoaditivonumero" ,termoaditivonumero )

                val jsonenvio = parametros.toString()
                val urlwebservice="${servidorweb}/provedor/androidbaixacampo/recebertermoaditivobase64.php"
                // A malformed address throws here, and the outer catch closes the progress dialog
                // and shows the error.
                val url = URL(urlwebservice)
                try {
                    // conexao
                    val conexao = url.openConnection() as HttpURLConnection
                    conexao.requestMethod = "POST"
                    conexao.setRequestProperty("Content-type", "application/json")
                    conexao.doOutput = true
                    // envio
                    doAsync() {
                        try {
                            // getOutputStream already opens the connection, so the connect() call
                            // after it has no further effect; println appends a line break after
                            // the JSON.
                            val saida = PrintStream(conexao.getOutputStream())
                            saida.println(jsonenvio)
                            conexao.connect()
                            // recebendo o retorno
                            val jsonretorno = Scanner(conexao.getInputStream()).nextLine()
                            val resposta = JSONObject(jsonretorno)
                            val sucesso = resposta.getString("sucesso")
                            val mensagemerro = resposta.getString("mensagemerro")
                            // Results go back to the main thread because the dialogs, the DAO log
                            // and Atualizar all touch views.
                            uiThread {
                                //fechar barraprogresso
                                PrograssBarMostraLeitura.FecharDialog()
                                // Only the exact string "ok" counts as success. The upload log is
                                // written before Atualizar, so the reload reads the updated
                                // record.
                                if(sucesso=="ok"){
                                    OrdemServicoDAO(v!!.context).regitrarlogenviotermoaditivobase64empresa(v!!.context,idbd )
                                    Atualizar()
                                    PrograssBarMostraLeitura.FecharDialog()
                                    veldetia.meualert(v!!.context, "Envio Termo Aditivo a Empresa", "Envio a Empresa bem Sucedido. Atualize a Lista...", "OK")
                                }else{
                                    PrograssBarMostraLeitura.FecharDialog()
                                    veldetia.meualert(v!!.context, "Enviar Termo Aditivo Base64 a Empresa", mensagemerro, "OK")
                                }
                            }
                        } catch (e: Exception) {
                            uiThread {
                                PrograssBarMostraLeitura.FecharDialog()
                                veldetia.meualert(v!!.context, "Enviar Termo Aditivo Base64 a Empresa", e.toString(), "OK")
                            }
                        }
                    }
                } catch (err: Exception) {
                    PrograssBarMostraLeitura.FecharDialog()
                    veldetia.meualert(v!!.context, "Enviar Termo Aditivo Base64 a Empresa", err.toString(), "OK")
                }
            }
        }
        // FIM BTNUPLOAD FOTOFIDELIDADE
        // SAIR DA TELA
        findViewById<ImageView>(R.id.BtnSairTermoAditivoRelatorio).setOnClickListener {
            finish()
        }
        // INICIO
        Atualizar()
    }
    /**
     * Reloads the records for dataprogramacao, idequipe and idbanco, binds a fresh adapter, sets
     * the status icons from the first record, then installs the sign button listener. Each call
     * replaces the adapter and the listener rather than adding to them. With an empty result,
     * resultbuscadb[0] throws inside the try, the catch shows an alert and the icons keep their
     * previous visibility.
     */
    fun Atualizar(){
        // listar termos aditivos
        try{
            resultbuscadb = OrdemServicoDAO(contexto).listartermoaditivo(contexto, dataprogramacao, idequipe, idbanco)

            val adapter = Adapter_RelatorioTermoAditivo(resultbuscadb, contexto)
            val rView: RecyclerView? = findViewById(R.id.RecicleviewTermoAditivo)
            rView?.setLayoutManager(LinearLayoutManager(getApplicationContext()))
            rView?.setAdapter(adapter)
            adapter.notifyDataSetChanged()

            //   assinaturacliente
            if ( resultbuscadb[0].assinaturacliente  == "") {
                findViewById<ImageView>(R.id.ImgStatusNaoOk).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ImgStatusOk).visibility = View.INVISIBLE
            }
            else{
                findViewById<ImageView>(R.id.ImgStatusNaoOk).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.ImgStatusOk).visibility = View.VISIBLE
            }
            // // enviotermoaditivocliente
            if ( resultbuscadb[0].enviotermoaditivocliente  != "S") {
                findViewById<ImageView>(R.id.ImgStatusenviotermoaditivoenvioclienteNaoOk).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ImgStatusenviotermoaditivoenvioclienteOk).visibility = View.INVISIBLE
            }
            else{
                findViewById<ImageView>(R.id.ImgStatusenviotermoaditivoenvioclienteNaoOk).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.ImgStatusenviotermoaditivoenvioclienteOk).visibility = View.VISIBLE
            }
            // // dataenvioempresa
            if ( resultbuscadb[0].dataenvioempresa  == "") {
                findViewById<ImageView>(R.id.ImgStatusUploadEmpresaNaoOk).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ImgStatusUploadEmpresaOk).visibility = View.INVISIBLE
            }
            else{
                findViewById<ImageView>(R.id.ImgStatusUploadEmpresaNaoOk).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.ImgStatusUploadEmpresaOk).visibility = View.VISIBLE
            }

        }catch (err:Exception){
            veldetia.meualert(contexto, "Erro ao Listar Termo Aditivo",err.toString(), "OK")
        }

        // BTN ASSINAR TERMO Aditivo
        findViewById<ImageView>(R.id.BtnAssinarTermoAditivo).setOnClickListener {v: View?->
            try {
                val id =resultbuscadb[0].id
                val termoaditivonumero =resultbuscadb[0].termoaditivonumero
                // The sent flag is reread from the database rather than taken from the cached
                // record, so signing is refused once the email has gone out, even if the list is
                // stale.
                val enviadocliente = veldetia.buscarNoBdEnvioTermoAditivoAoCliente(v!!.context,id)
                if(enviadocliente!="S") {
                    // Request code 101 is matched in onActivityResult; the extra named "idbanco"
                    // carries this record's id.
                    val intent = Intent(v!!.context, TermoAditivoAssinar::class.java)
                    intent.putExtra("idbanco", id)
                    intent.putExtra("termoaditivonumero", termoaditivonumero)
                    startActivityForResult(intent, 101)
                }else{
                    veldetia.meualert(v!!.context, "Operação não Permitida", "Termo de Aditivo Já Enviado Cliente.", "OK")
                }
            }catch (err:Exception){
                veldetia.meualert(v!!.context, "Erro ao Chamar Assimar Aditivo", err.toString(), "OK")
            }
        }
    }
    /**
     * Only RESULT_OK from the signing screen triggers a reload; any other result leaves the list
     * as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // retorno da assinatura do termo aditivo
        if(requestCode==101){
            if (resultCode == Activity.RESULT_OK) {
                Atualizar()
            }
        }
    }
    // Retorno EnvioEmail
    fun retornoenvioemailwebseevice(resultado: String?) {
        // Null or empty means no reply reached the callback, which is reported as a connection
        // failure.
        if (resultado.isNullOrEmpty()) {
            Toast.makeText(contexto, "Falha na Conexao...", Toast.LENGTH_LONG).show()
        } else {
            try {
                // Expects a JSON array whose first element holds "sucesso" and "mensagemerro". A
                // plain object, an empty array or a missing key throws, and the catch reports it
                // the same way as a refusal.
                val jsonarray = JSONArray(resultado)
                val jsonobj = jsonarray.getJSONObject(0)
                val sucesso = jsonobj.getString("sucesso")
                val mensagemerro = jsonobj.getString("mensagemerro")
                if (sucesso == "ok") {
                    var banco = OrdemServicoDAO(contexto)
                    // The flag "S" is written against idbanco from the intent, then Atualizar
                    // reloads so the email icon and the sign-button check see it.
                    banco.gravartermoaditivosenviadoemailcliente(contexto, idbanco, "S")
                    Atualizar()

                    Toast.makeText(contexto, "EMAIL ENVIADO COM SUCESSO!!!", Toast.LENGTH_LONG).show()
                    veldetia.meualert(contexto, "Envio Email ao Cliente", "Email enviado com Sucesso", "s")
                } else {
                    Toast.makeText(contexto, "O email não foi enviado", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(contexto, "O email não foi enviado", Toast.LENGTH_LONG).show()
            }
        }
    }
  }
