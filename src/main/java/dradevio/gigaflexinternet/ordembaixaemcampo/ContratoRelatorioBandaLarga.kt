/*
 * Shows one broadband adhesion-term contract in a list, loaded from the local database by
 * programming date, team and record id. It lets the user sign the term, view its stored photo,
 * list the lent equipment, send the term image to the company server, email it to the customer and
 * reset the customer-email log. Paired status icons show the signature, company-upload and
 * customer-email state. onCreate reads the three keys from the Intent, wires the buttons and then
 * calls atualizardobanco, which fills resultbuscadb. Every handler reads row 0 of resultbuscadb,
 * so that call has to come before any click or status check.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.app.AlertDialog
import android.graphics.Bitmap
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

import ralsaRia.Adapter_Contrato_Banda_Larga
import ralsaRia.Adapter_DialogEquipamentosComodado
import ralsaRia.OrdemServicoDAO
import ralsaRia.classecontrato

import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

/**
 * Package-level; reading it before assignment throws UninitializedPropertyAccessException.
 */
lateinit var contexoContratoRelatorioBandaLarga: Context

/**
 * Activity screen; each button handler reads its data from the first loaded contract row, not from
 * widgets.
 */
class ContratoRelatorioBandaLarga : AppCompatActivity() {
    /**
     * Set to the activity itself in onCreate; the email callback and atualizardobanco use it
     * instead of the clicked view's context.
     */
    lateinit var contexto: Context
    /**
     * Starts empty and is replaced whole by each atualizardobanco call; any resultbuscadb[0] read
     * throws IndexOutOfBoundsException while it holds no rows.
     */
    var resultbuscadb = ArrayList<classecontrato>()
    /**
     * The three lateinit keys come from the starting Intent in onCreate and are the query
     * arguments for atualizardobanco.
     */
    lateinit var dataprogramacao: String
    lateinit var idequipe: String
    lateinit var idbanco: String

    /**
     * Returns true only when both storage permissions are granted; otherwise it asks for them and
     * returns false at once, without waiting for the user's answer.
     */
    fun checkPermission(): Boolean {

        val permissaoleitura: Int = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE)
        val permissaoescrita: Int = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)

        return if (permissaoleitura == PackageManager.PERMISSION_GRANTED && permissaoescrita == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            requerepermissao()
            false
        }
    }

    /**
     * Asks for read and write storage together under request code 1.
     */
    fun requerepermissao() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), 1
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contrato_relatorio_banda_larga)

        // The package-level contexoContratoRelatorioBandaLarga gets this activity too, so code
        // outside this class can reach it after onCreate has run.
        contexto = this
        contexoContratoRelatorioBandaLarga = contexto
        var txtdatahoje = findViewById<TextView>(R.id.txtdatahoje)
        txtdatahoje.setText("  Hoje: " + veldetia.DataSistema())
        var mRecicleViewContrato = findViewById<RecyclerView>(R.id.RecicleviewTermoAdesaoCBL)
        mRecicleViewContrato.itemAnimator = DefaultItemAnimator()
        // Three-column grid; atualizardobanco sets the layout manager again each time it runs.
        mRecicleViewContrato.layoutManager = GridLayoutManager(this, 3)
        var intentActivity = intent
        // getStringExtra returns null for a missing key, and Kotlin's toString() on null gives the
        // text "null", so a missing extra becomes that literal string rather than an error.
        idbanco = intentActivity.getStringExtra("idbanco").toString()
        dataprogramacao = intentActivity.getStringExtra("dataprogramacao").toString()
        idequipe = intentActivity.getStringExtra("idequipe").toString()
        var nomeequipe = findViewById<TextView>(R.id.textnomeequipe)
        // Fully qualified because the local nomeequipe here is a TextView that hides the
        // package-level property of the same name.
        nomeequipe.text = dradevio.gigaflexinternet.ordembaixaemcampo.nomeequipe

        findViewById<ImageView>(R.id.BtnUploadFotoTermoAdesao).setOnClickListener { it ->

            var contexto = it.context
            var idbanco = resultbuscadb[0].idbanco
            var dao = OrdemServicoDAO(contexto)
            var termoBase64 = dao.BuscaTermoAdesaobase64(contexto, idbanco)
            var termoadesaonumero = resultbuscadb[0].termoadesaonumero
            if (termoBase64.isNullOrEmpty()) {
                veldetia.meualert(contexto,"Enviar Termo Adesão Email Cliente","Termo Adesão ainda não foi Salvo","OK")

            } else {

                var barra = veldetia.MeuProgressBar(contexto,"Aguarde...")
                barra.ShowDialog()

                val termo64bit = "data:image/png;base64," + termoBase64
                var objJson = JSONObject()
                objJson.put("password",senhausuariologado)
                objJson.put("username",nomeusuariologado)
                objJson.put("termoadesaobase64",termo64bit)
                objJson.put("termoadesaonumero",termoadesaonumero)
                var JSONGlobal = objJson.toString()
                try {
                    var url =
                        URL("${servidorweb}/exemplo/androidbaixacampo/recebertermoadesaobase64.php")
                    val connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "POST"

                    connection.setRequestProperty("Content-type", "application/json")
                    connection.doOutput = true
                    doAsync {
                        try {
                            val saida = PrintStream(connection.outputStream)
                            saida.println(JSONGlobal)
                            connection.connect()

                            var scanner = Scanner(connection.inputStream)

                            val resposta = scanner.nextLine()
                            var jsonretornoserver = JSONObject(resposta)
                            var sucesso = jsonretornoserver.getString("sucesso")
                            var mensagemerro = jsonretornoserver.getString("mensagemerro")
                            uiThread {
                                barra.FecharDialog()
                                if (sucesso == "ok") {
                                    OrdemServicoDAO(contexto).regitrarlogenviotermoadesaobase64empresa(contexto,idbanco)
                                        barra.FecharDialog()
                                        veldetia.meualert(
                                            contexto,
                                            "Envio Termo Adesão a Empresa",
                                            "Envio a Empresa bem Sucedido. Atualize a Lista...",
                                            "OK"
                                        )
                                    findViewById<ImageView>(R.id.ImgStatusUploadEmpresaNaoOk)
                                        .setVisibility(View.INVISIBLE)
                                    findViewById<ImageView>(R.id.ImgStatusUploadEmpresaOk)
                                        .setVisibility(View.VISIBLE)

                                } else {
                                    barra.FecharDialog()
                                    veldetia.meualert(
                                        contexto,
                                        "Enviar Termo Adesão Base64 a Empresa",
                                        mensagemerro,
                                        "OK"
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            uiThread {
                                barra.FecharDialog()
                                veldetia.meualert(contexto, "Enviar Termo Adesão Base64 a Empresa", e.toString(), "OK")
                            }
                        }
                    }
                } catch (e: Exception) {
                    barra.FecharDialog()
                    veldetia.meualert(
                        contexto,
                        "Enviar Termo Adesão Base64 a Empresa",
                        e.toString(),
                        "OK"
                    )
                }
            }
        }


        // Opens the signing screen only while the customer-email flag is not "S"; once the term
        // has been emailed, signing is blocked.
        findViewById<ImageView>(R.id.BtnAssinarTermoAdesao).setOnClickListener {

            var contexto = it.context
            // Uses the idbanco from the Intent, not the loaded row's idbanco as the other buttons
            // do.
            var idbanco = this@ContratoRelatorioBandaLarga.idbanco
            var termoadesaonumero = resultbuscadb[0].termoadesaonumero
            var validacaoEnvioClienteTermoAdesao =veldetia.buscarNoBdEnvioTermoAdesaoAoCliente(contexto,idbanco)
            if (validacaoEnvioClienteTermoAdesao != "S") {
                val intent = Intent(it.context, TermoAdesaoAssinar::class.java)
                intent.putExtra("idbanco", idbanco)
                intent.putExtra("termoadesaonumero", termoadesaonumero)
                // Request code 101 is the one onActivityResult checks before it reloads the row
                // and updates the signature icons.
                startActivityForResult(intent, 101)

            } else {
                veldetia.meualert(contexto,"Operação não Permitida","Termo de Adesão Já Enviado Cliente.","OK")

            }

        }


        // Shows the lent equipment for this term in a dialog, queried by the loaded row's date,
        // team and term number.
        findViewById<ImageView>(R.id.BtnVerEqptoCliente).setOnClickListener {
            val dialogEquipamentoscomodato =
                LayoutInflater.from(contexto)
                    .inflate(R.layout.dialogequipamentoscomodato, null)

            val equipamentoscomodato = AlertDialog.Builder(contexto)

            equipamentoscomodato.setView(dialogEquipamentoscomodato)
            equipamentoscomodato.setTitle("Termo de Adesão " + resultbuscadb[0].termoadesaonumero)
            // show() returns the AlertDialog that the close button below dismisses.
            val mostrarEquipamentoscomodato = equipamentoscomodato.show()
            dialogEquipamentoscomodato.findViewById<ImageView>(R.id.BtnSairDialogEquipamentoComodato)
                .setOnClickListener {
                    mostrarEquipamentoscomodato.dismiss()
                }

            var listaequipamentoscomodato = OrdemServicoDAO(contexto).listarcontratoequipamentoscomodato(
                contexto,
                resultbuscadb[0].dataprogramacao,
                resultbuscadb[0].idequipe,
                resultbuscadb[0].termoadesaonumero
            )
            // With an empty list no adapter is attached, so the dialog still opens but lists
            // nothing.
            if (listaequipamentoscomodato.size > 0) {
                var adapterEqptoCmdto = Adapter_DialogEquipamentosComodado(listaequipamentoscomodato)
                val layoutManager = LinearLayoutManager(contexto.applicationContext)
                dialogEquipamentoscomodato?.findViewById<RecyclerView>(R.id.RecicleViewDialogEquipamentosComodato)
                    ?.setLayoutManager(layoutManager)
                dialogEquipamentoscomodato?.findViewById<RecyclerView>(R.id.RecicleViewDialogEquipamentosComodato)
                    ?.setAdapter(
                        adapterEqptoCmdto
                    )
                adapterEqptoCmdto.notifyDataSetChanged()


            }
        }


        // Decodes the stored Base64 term image and shows it in a dialog; an empty or null value
        // only shows an alert.
        findViewById<ImageView>(R.id.BtnVerTermoAdesaoFoto).setOnClickListener {
            var contexto = it.context
            var idbanco = resultbuscadb[0].idbanco
            var dao = OrdemServicoDAO(contexto)
            var termoBase64 = dao.BuscaTermoAdesaobase64(contexto, idbanco)

            if (termoBase64.isNullOrEmpty()) {
                veldetia.meualert(contexto,"Termo de Adesão - Foto","Termo de Adesão - Foto - Ainda Não Salvo","OK")
            } else {

                try {
                    // NO_WRAP matches Base64 text with no line breaks; malformed input makes
                    // decode throw IllegalArgumentException, which the catch below turns into an
                    // alert.
                    var imageBytes = Base64.decode(termoBase64, Base64.NO_WRAP)
                    // decodeByteArray returns null for bytes that are not an image, and assigning
                    // that to the non-null Bitmap type throws, which also lands in the catch.
                    var decodedImage: Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

                    val dialogRelatorioOsSalvo =
                        LayoutInflater.from(contexto).inflate(R.layout.verrelatorioossalvo, null)

                    val alertaDialogRelatorioOsSalvo = AlertDialog.Builder(contexto)

                    alertaDialogRelatorioOsSalvo.setView(dialogRelatorioOsSalvo)
                    alertaDialogRelatorioOsSalvo.setTitle("Termo de Adesão - Foto")
                    val mostrarDialogRelatorioOsSalvo = alertaDialogRelatorioOsSalvo.show()
                    // The ImageView can be found on the dialog only because show() has already
                    // attached the inflated view.
                    mostrarDialogRelatorioOsSalvo.findViewById<ImageView>(R.id.ImgRelatorioOsSalvo)
                        .setImageBitmap(decodedImage)
                    dialogRelatorioOsSalvo.findViewById<ImageView>(R.id.BtnSairVerRelatorioSalvo)
                        .setOnClickListener {
                            mostrarDialogRelatorioOsSalvo.dismiss()
                        }
                } catch (Erro: Exception) {
                    veldetia.meualert(contexto,"Erro ao Decodificaar Termo de Adesao",Erro.toString(),"OK")

                }
            }
        }

        // Sends the saved term image to the company server as JSON and marks the upload as done in
        // the local database when the server answers "ok".
        findViewById<ImageView>(R.id.BtnUploadFotoTermoAdesao).setOnClickListener { it ->

            var contexto = it.context
            var idbanco = resultbuscadb[0].idbanco
            var dao = OrdemServicoDAO(contexto)
            var termoBase64 = dao.BuscaTermoAdesaobase64(contexto, idbanco)
            var termoadesaonumero = resultbuscadb[0].termoadesaonumero
            if (termoBase64.isNullOrEmpty()) {
                veldetia.meualert(contexto,"Enviar Termo Adesão Email Cliente","Termo Adesão ainda não foi Salvo","OK")

            } else {

                // The progress dialog is closed on each result path: success, server error,
                // background exception and setup exception.
                var barra = veldetia.MeuProgressBar(contexto,"Aguarde...")
                barra.ShowDialog()

                // Prefixes the raw Base64 with a data-URI header; for example "AAAA" becomes
                // "data:image/png;base64,AAAA".
                val termo64bit = "data:image/png;base64," + termoBase64
                var objJson = JSONObject()
                objJson.put("password",senhausuariologado)
                objJson.put("username",nomeusuariologado)
                objJson.put("termoadesaobase64",termo64bit)
                objJson.put("termoadesaonumero",termoadesaonumero)
                // Serialized on the UI thread before the background block, so only a finished
                // string goes into doAsync.
                var JSONGlobal = objJson.toString()
                try {
                    var url =
                        URL("${servidorweb}/exemplo/androidbaixacampo/recebertermoadesaobase64.php")
                    val connection = url.openConnection() as HttpURLConnection
                    // Building the URL and opening the connection do no network I/O; the write and
                    // the read happen inside doAsync, off the main thread.
                    connection.requestMethod = "POST"

                    connection.setRequestProperty("Content-type", "application/json")
                    connection.doOutput = true
                    // doAsync runs the block on a background thread, and uiThread posts the result
                    // handling back to the main thread, where views and dialogs may be touched.
                    doAsync {
                        try {
                            val saida = PrintStream(connection.outputStream)
                            saida.println(JSONGlobal)
                            connection.connect()

                            var scanner = Scanner(connection.inputStream)

                            // Reads only the first line of the reply, so the server's JSON object
                            // has to sit on one line; an empty body makes nextLine throw
                            // NoSuchElementException.
                            val resposta = scanner.nextLine()
                            var jsonretornoserver = JSONObject(resposta)
                            // getString throws JSONException when "sucesso" or "mensagemerro" is
                            // missing, which sends control to the catch below with that error as
                            // the alert text.
                            var sucesso = jsonretornoserver.getString("sucesso")
                            var mensagemerro = jsonretornoserver.getString("mensagemerro")
                            uiThread {
                                barra.FecharDialog()
                                // Exact, case-sensitive match: "ok" counts as success, while "OK"
                                // or any other value shows the server's mensagemerro.
                                if (sucesso == "ok") {
                                    // Writes the upload log for this row, so the next
                                    // atualizardobanco reads a non-empty dataenvioempresa and the
                                    // onCreate check shows the Ok icon.
                                    OrdemServicoDAO(contexto).regitrarlogenviotermoadesaobase64empresa(contexto,idbanco)
                                    barra.FecharDialog()
                                    veldetia.meualert(
                                        contexto,
                                        "Envio Termo Adesão a Empresa",
                                        "Envio a Empresa bem Sucedido. Atualize a Lista...",
                                        "OK"
                                    )
                                    // Only the company-upload icon pair is switched here; the list
                                    // rows stay as loaded until they are reloaded.
                                    findViewById<ImageView>(R.id.ImgStatusUploadEmpresaNaoOk)
                                        .setVisibility(View.INVISIBLE)
                                    findViewById<ImageView>(R.id.ImgStatusUploadEmpresaOk)
                                        .setVisibility(View.VISIBLE)

                                } else {
                                    barra.FecharDialog()
                                    veldetia.meualert(
                                        contexto,
                                        "Enviar Termo Adesão Base64 a Empresa",
                                        mensagemerro,
                                        "OK"
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // Network, stream and JSON failures in the background block are all
                            // shown on the main thread with the exception text.
                            uiThread {
                                barra.FecharDialog()
                                veldetia.meualert(contexto, "Enviar Termo Adesão Base64 a Empresa", e.toString(), "OK")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Catches failures from URL construction, openConnection and the request
                    // setup, which run on the UI thread before doAsync.
                    barra.FecharDialog()
                    veldetia.meualert(
                        contexto,
                        "Enviar Termo Adesão Base64 a Empresa",
                        e.toString(),
                        "OK"
                    )
                }
            }
        }

        // Closes the screen without setting a result.
        findViewById<ImageView>(R.id.BtnSairRelTermoadesaoFotografado).setOnClickListener {
            finish()
        }

        // Clears the customer-email log for this row after a Yes/No confirmation, then reloads the
        // list.
        findViewById<ImageView>(R.id.BtnZerarLogEnvioRelCliente).setOnClickListener {
            // Read when the button is tapped, before the dialog opens, so the confirmation acts on
            // the row that was loaded at that moment.
            var idbanco = resultbuscadb[0].idbanco
            var dataprogramacao = resultbuscadb[0].dataprogramacao
            var termoadesaonumero = resultbuscadb[0].termoadesaonumero
            var contexto = it.context
            val alerta = android.app.AlertDialog.Builder(contexto)
            alerta.setTitle("Zerar Log Envio Termo Adesão Email Cliente")
            alerta.setMessage("Confirma?")
            alerta.setNegativeButton("Não") { dialog, which ->
                Toast.makeText(it.context, "Log não Zerado", Toast.LENGTH_LONG).show()
            }
            alerta.setPositiveButton("Sim") { dialog, which ->
                var dao = OrdemServicoDAO(contexto)
                dao.ZerarLogTermoAdesaoEnviadoEmailCliente(contexto,idbanco)
                // Reloads resultbuscadb and the list; the status icons are set only in onCreate
                // and in the other handlers, so this call does not change them.
                atualizardobanco()

            }
            alerta.show()
        }

        supportActionBar?.hide()


        // Emails the term image to the customer as inline HTML, but only when both the saved image
        // and the customer email exist.
        findViewById<ImageView>(R.id.BtnEnviarEmailClienteTermoAdesao).setOnClickListener {

            var idbanco = resultbuscadb[0].idbanco
            var contexto = it.context
            var dao = OrdemServicoDAO(contexto)
            var termoBase64 = dao.BuscaTermoAdesaobase64(contexto, idbanco)
            var emailcliente = resultbuscadb[0].emailcliente
            var termoadesaonumero = resultbuscadb[0].termoadesaonumero
            // Both checks below always run, so when the image and the email are both missing the
            // user sees two alerts and nothing is sent.
            var tudookenvioemail = true
            if (termoBase64.isNullOrEmpty()) {
                veldetia.meualert(contexto,"Enviar Termo Adesão Email Cliente","Termo Adesão ainda não foi Salvo","OK")

                tudookenvioemail = false
            }
            if (emailcliente.isNullOrEmpty()) {
                veldetia.meualert(contexto,"Enviar Termo Adesão Email Cliente","Email Cliente não Definido","OK")

                tudookenvioemail = false

            }

            if (tudookenvioemail == true) {
                var nomecliente = resultbuscadb[0].nomecliente

                var assunto = "Termo Adesão: " + termoadesaonumero
                // HTML body with the image embedded as a data URI; for example customer "Ana"
                // gives "Caro(a) Cliente Ana, " followed by line breaks and the <img> tag.
                var mensagemcioemailcliente = "Caro(a) Cliente " + nomecliente + ", " +
                        "<br><br><br> Abaixo seu Termo de Adesao." +
                        "<br><br><br>" +
                        "<img src='data:image/png;base64," + termoBase64 +
                        "'>"


                veldetia.meutoast(contexto,"Enviando Email " + emailcliente + ". Aguarde...")

                var barra = veldetia.MeuProgressBar(contexto,"Aguarde...")
                barra.ShowDialog()


                var objJson = JSONObject()
                objJson.put("password",senhausuariologado)
                objJson.put("username",nomeusuariologado)
                objJson.put("emailcliente",emailcliente)
                objJson.put("mensagem",mensagemcioemailcliente)
                objJson.put("assunto",assunto)
                var jsonString = objJson.toString()

                var urlEnviarEmail =
                    "${servidorweb}/exemplo/android/weberviceemailcliente/webserviceemailjson.php"
                // The reply goes to retornoenvioemailwebseeviceTermoAditivo as a function
                // reference, and that method updates the email status.
                veldetia.sendHTTPData(this@ContratoRelatorioBandaLarga.contexto, urlEnviarEmail, jsonString, ::retornoenvioemailwebseeviceTermoAditivo)
                barra.FecharDialog()

            }


        }

        // Must run before the status checks below, since they all read resultbuscadb[0]; if the
        // query throws, the catch leaves the list empty and the next line throws.
        atualizardobanco()
        var assinaturacliente = resultbuscadb[0].assinaturacliente
        if (assinaturacliente.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.ImgStatusNaoOk).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.ImgStatusOk).setVisibility(View.INVISIBLE)
        } else {
            findViewById<ImageView>(R.id.ImgStatusNaoOk).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.ImgStatusOk).setVisibility(View.VISIBLE)
        }

        // Only an exact empty string counts as not uploaded; any other value shows the Ok icon.
        if (resultbuscadb[0].dataenvioempresa == "") {
            findViewById<ImageView>(R.id.ImgStatusUploadEmpresaNaoOk).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.ImgStatusUploadEmpresaOk).setVisibility(View.INVISIBLE)
        } else {
            findViewById<ImageView>(R.id.ImgStatusUploadEmpresaNaoOk).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.ImgStatusUploadEmpresaOk).setVisibility(View.VISIBLE)
        }

        // Any value other than "S", including "N" or empty, shows the not-sent icon.
        if (resultbuscadb[0].enviotermoadesaocliente != "S") {
            findViewById<ImageView>(R.id.ImgStatusenvioenvioclienteNaoOk).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.ImgStatusenvioenvioclienteOk).setVisibility(View.INVISIBLE)
        } else {
            findViewById<ImageView>(R.id.ImgStatusenvioenvioclienteNaoOk).setVisibility(View.INVISIBLE)
            findViewById<ImageView>(R.id.ImgStatusenvioenvioclienteOk).setVisibility(View.VISIBLE)
        }

    }

    /**
     * Queries the contract rows for the current date, team and record id, stores them in
     * resultbuscadb and attaches a new adapter with a linear layout each time.
     */
    fun atualizardobanco() {
        try {
            var dao = OrdemServicoDAO(contexto)
            resultbuscadb = dao.listarcontrato(
                contexto,
                dataprogramacao,
                idequipe,
                idbanco
            )

            var adapterContrato = Adapter_Contrato_Banda_Larga(resultbuscadb, contexto)
            val layoutManager = LinearLayoutManager(applicationContext)

            // Safe-call lookups skip the update without error if the layout has no such
            // RecyclerView.
            findViewById<RecyclerView>(R.id.RecicleviewTermoAdesaoCBL)?.setLayoutManager(layoutManager)
            findViewById<RecyclerView>(R.id.RecicleviewTermoAdesaoCBL)?.setAdapter(adapterContrato)
            adapterContrato.notifyDataSetChanged()
        } catch (erro: java.lang.Exception) {
            veldetia.meualert(contexto,"Erro ao Listar os",erro.toString(),"OK")

        }
    }

    /**
     * Acts only on the signing screen's return (code 101) with RESULT_OK; cancelled or other
     * results leave the data and icons as they are.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 101 && resultCode == RESULT_OK) {

            // Reloads first so the signature check reads the value the signing screen just saved.
            atualizardobanco()
            var assinaturacliente = resultbuscadb[0].assinaturacliente
            if (assinaturacliente.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.ImgStatusNaoOk).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.ImgStatusOk).setVisibility(View.INVISIBLE)
            } else {
                findViewById<ImageView>(R.id.ImgStatusNaoOk).setVisibility(View.INVISIBLE)
                findViewById<ImageView>(R.id.ImgStatusOk).setVisibility(View.VISIBLE)
            }

        }

    }


    /**
     * Handles the email web service reply: null or empty means no connection, otherwise a JSON
     * array is expected whose first object holds "sucesso" and "mensagemerro".
     */
    fun retornoenvioemailwebseeviceTermoAditivo(resultado: String?) {
        if (resultado.isNullOrEmpty()) {
            Toast.makeText(contexto,"Falha na Conexao...",Toast.LENGTH_LONG).show()
        } else {
            try {
                // A body that is not a JSON array, an empty array or a missing key throws
                // JSONException, which is caught below and reported as "email not sent".
                val jSONArrayRetono = JSONArray(resultado)
                var sucesso = jSONArrayRetono.getJSONObject(0).getString("sucesso")
                var mensagemerro = jSONArrayRetono.getJSONObject(0).getString("mensagemerro")

                if (sucesso == "ok") {
                    Toast.makeText(contexto,"EMAIL ENVIADO COM SUCESSO!!!",Toast.LENGTH_LONG).show()
                    var dao = OrdemServicoDAO(contexto)


                    // Stores "S" for this row, the same value the signing button and the onCreate
                    // status check compare against, so signing is blocked after the email goes
                    // out.
                    dao.gravartermoadesaosenviadoemailcliente(contexto,resultbuscadb[0].idbanco,"S")
                    findViewById<ImageView>(R.id.ImgStatusenvioenvioclienteNaoOk).setVisibility(View.INVISIBLE)
                    findViewById<ImageView>(R.id.ImgStatusenvioenvioclienteOk).setVisibility(View.VISIBLE)
                    veldetia.meualert(contexto,"Envio Email ao Cliente","Email enviado com Sucesso","s")
                } else {
                    Toast.makeText(contexto,"O email não foi enviado",Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(contexto,"O email não foi enviado",Toast.LENGTH_LONG).show()
            }
        }
    }

}
