/*
 * Screen for photographing a document for an order. It reads the client name, order and idbanco
 * from the launching intent and shows them. It loads any stored base64 image for idbanco through
 * OrdemServicoDAO and hands it to veldetia for display. Tapping the camera button launches the
 * camera, and the returned photo becomes the ImageFotografia background. Saving turns that
 * background into a base64 JPEG and writes it back through the DAO under the same idbanco, so the
 * ImageView background is the state shared between capture and save.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.Manifest
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import java.io.ByteArrayOutputStream
import java.io.IOException

import ralsaRia.OrdemServicoDAO

class fotografardocumentonaoassinante : AppCompatActivity() {
    lateinit var contexto: Context
    val REQUEST_IMAGE_CAPTURE = 1
    val PERMISSION_REQUEST_CODE = 101

    var nomecliente: String = "AAAA"
    lateinit var ordem: String
    lateinit var idbanco: String

    /**
     * True only when both CAMERA and READ_EXTERNAL_STORAGE are granted; one missing permission
     * blocks the camera.
     */
    fun checkPersmission(): Boolean {
        return (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(
            this,
            READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED)
    }

    fun requestPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), PERMISSION_REQUEST_CODE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fotografardocumentonaoassinante)
        contexto = this

        // A missing extra makes getStringExtra return null, and Kotlin's null.toString() yields
        // the text "null", so these fields never stay null or uninitialised.
        nomecliente = intent.getStringExtra("nomecliente").toString()
        ordem = intent.getStringExtra("ordem").toString()
        idbanco = intent.getStringExtra("idbanco").toString()

        val textnomecliente = findViewById<TextView>(R.id.textnomecliente)
        textnomecliente.text = "Cliente: " + nomecliente

        val textordem = findViewById<TextView>(R.id.txtordem)
        textordem.text = ordem

        val imgdocumentofoto = findViewById<ImageView>(R.id.ImgFotografia)
        // Clearing the background means salvarfoto sees no photo until onActivityResult sets one.
        imgdocumentofoto.background = null
        // The !! throws a NullPointerException, ending onCreate, if the DAO returns null for this
        // idbanco.
        val documentobase64 = OrdemServicoDAO(contexto).buscardocumentonaoassinantebase64(contexto, idbanco)!!

        // Only a non-empty stored string is passed on for decoding; an empty one leaves the view
        // blank.
        if (documentobase64.count() > 0){
            veldetia.imputarbase64toimagemErroIputarImgEmpresa(contexto,findViewById<ImageView>(R.id.ImgFotografia),documentobase64)
        }

        findViewById<ImageView>(R.id.BtnGravarFoto).setOnClickListener { view ->
            // Handle button click
            salvarfoto(view.context)
        }

        findViewById<ImageView>(R.id.BtnSairFotografar).setOnClickListener {
            // Handle button click
            finish()
        }

        findViewById<ImageView>(R.id.BtnFotografar).setOnClickListener {
            // requestPermissions is asynchronous, so the check below runs before the user answers.
            // On the first tap without permissions nothing opens, and the camera starts on a later
            // tap once both are granted.
            requestPermission()
            if (checkPersmission()) {
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                try {
                    // The request code 101 must match the check in onActivityResult.
                    startActivityForResult(takePictureIntent, 101)
                } catch (ex: IOException) {
                    Toast.makeText(this, "Could not create file!", LENGTH_SHORT).show()
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Toast.makeText(contexto, "FINALIZANDO CAPTURA FOTO", LENGTH_SHORT).show()
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // With no output URI given, ACTION_IMAGE_CAPTURE returns a small thumbnail Bitmap
            // under the "data" extra. The !! operators throw if the intent or its extras are
            // absent.
            val extras = data!!.extras
            val imageBitmap = extras!!["data"] as Bitmap
            val imgbackground = findViewById<ImageView>(R.id.ImgFotografia)
            // The photo is stored as the view's background rather than its image, because
            // salvarfoto reads it from there.
            imgbackground.background = BitmapDrawable(resources, imageBitmap)

            Toast.makeText(contexto, "IMAGEM DOCUMENTO CAPTURADA", LENGTH_SHORT).show()

        } else {
            Toast.makeText(contexto, "IMAGEM DOCUMENTO  CAPTURADA", LENGTH_SHORT).show()
        }

    }

    /**
     * Alerts and saves nothing while the background is null. Otherwise any exception from encoding
     * or the DAO write is shown in an alert instead of propagating.
     */
    fun salvarfoto(contexto:Context){
        if (findViewById<ImageView>(R.id.ImgFotografia).background ==null){
            veldetia.meualert(contexto,"Salvando Foto Documento", "Fotografe antes de Salvar foto documento","ok")
        }else{
            var getbackground = findViewById<ImageView>(R.id.ImgFotografia).background
            val imageBitmap = getbackground.toBitmap()
            try {
                val outputStream = ByteArrayOutputStream()
                // Quality 100 keeps the most JPEG detail. NO_WRAP produces one base64 line without
                // line breaks.
                imageBitmap.compress(Bitmap.CompressFormat.JPEG,100,outputStream)
                val resultado = Base64.encodeToString(outputStream.toByteArray(),Base64.NO_WRAP)
                OrdemServicoDAO(contexto).Gravardocumentonaoassinantebase64(contexto,idbanco,resultado)
            }catch (ex: Exception){
                veldetia.meualert(contexto,"Erro ao Salvanr Foto Documento",ex.toString(),"ok")
            }
        }
    }

}
