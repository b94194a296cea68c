/*
 * Captures a camera photo for a service order, tags it with a title and subtitle chosen from
 * locally stored lists, and saves it as a Base64 JPEG record in the local database, with a
 * separate routine that posts a Base64 string to the web server. onCreate reads the order context
 * from the launching Intent and fills the title spinner, and each title selection refills the
 * subtitle spinner. Each spinner position is also the index into its backing list. The captured
 * image is held only as the background of ImgFotografia, so onActivityResult sets it while
 * salvarfoto and EnviarHttpFotos read or clear it. Clearing it means a new photo must be taken
 * before the next save.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

import kotlinx.android.synthetic.main.activity_ordemfotografar.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject

import ralsaRia.OrdemServicoDAO
import ralsaRia.classeordemfotos
import ralsaRia.classeordemsubtitulo
import ralsaRia.classeordemtitulo

class ordemfotografar : AppCompatActivity() {
    /**
     * Set to this in onCreate and used later by the Toasts shown from the background-request
     * callbacks.
     */
    lateinit var contexto: Context
    var username: String = ""
    var password: String = ""
    lateinit var ordem: String
    var nomecliente: String = "AAAA"
    lateinit var idequipe: String
    lateinit var dataprogramacao: String

    /**
     * Rows behind the title spinner, in the same order as its items, so a selected position
     * indexes straight into this list.
     */
    var resultbuscadbordemtitulo = ArrayList<classeordemtitulo>()
    /**
     * Rows behind the subtitle spinner, replaced every time a title is selected.
     */
    var resultbuscadbordemsubtitulo = ArrayList<classeordemsubtitulo>()

    /**
     * Builds a JSON POST whose body is {"StringBase64": value}, then writes it and reads the reply
     * on a background thread. The reply must be a JSON array whose first object carries "sucesso"
     * and "mensagemerro". The message is always shown, and the image is cleared only when sucesso
     * equals "ok".
     */
    fun EnviarHttpFotos(StringBase64:String)  {
        try {
            val conn = URL("${servidorweb}/servidor/android/androdenviardocumentocliente.php").openConnection() as HttpURLConnection
            conn.setRequestMethod("POST")
            conn.setRequestProperty("Content-type", "application/json")
            conn.setDoOutput(true)
            val jsonParam = JSONObject()
            jsonParam.put("StringBase64", StringBase64)
            doAsync {
                val os = PrintStream(conn.getOutputStream())
                os.println(jsonParam.toString())
                conn.connect()
                val scanner = Scanner(conn.getInputStream())
                // Only the first line of the response body is parsed, so the server's JSON array
                // has to arrive on a single line.
                val jsonRaw : String = scanner.nextLine()
                val resposta = JSONArray(jsonRaw)
                var sucesso : String = resposta.getJSONObject(0).getString("sucesso")
                var mensagemerro : String = resposta.getJSONObject(0).getString("mensagemerro")
                uiThread {
                    Toast.makeText(contexto, mensagemerro, Toast.LENGTH_LONG).show()
                    if (sucesso=="ok") {
                        ImgFotografia.setBackground(null)
                    }
                }
            }
        } catch (e: Exception) {
            Toast.makeText(contexto, e.toString(), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * True only when both CAMERA and READ_EXTERNAL_STORAGE are granted, and false if either one is
     * missing.
     */
    fun checkPersmission():Boolean  {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
            return true
        }
        else return false
    }

    fun requestPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA), PERMISSION_REQUEST_CODE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ordemfotografar)
        contexto = this

        // getStringExtra gives null for an absent key, and Kotlin's null.toString() yields the
        // text "null", so the lateinit fields are always initialized.
        username = intent.getStringExtra("username").toString()
        password = intent.getStringExtra("password").toString()
        nomecliente = intent.getStringExtra("nomecliente").toString()
        idequipe = intent.getStringExtra("idequipe").toString()
        dataprogramacao = intent.getStringExtra("dataprogramacao").toString()
        ordem = intent.getStringExtra("ordem").toString()

        textnomecliente.text = "Cliente: " + nomecliente

        // Titles are filtered by the programming date and team taken from the Intent.
        var objBancoSQLITE = OrdemServicoDAO(contexto)
        resultbuscadbordemtitulo = objBancoSQLITE.listarordemtitulo(contexto,dataprogramacao,idequipe)
        val objArray = ArrayList<String>()
        for (p in resultbuscadbordemtitulo) { objArray.add(p.titulo) }
        val objadapter : ArrayAdapter<String> = ArrayAdapter(contexto,android.R.layout.simple_spinner_item,objArray)
        objadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerrtitulo.adapter = objadapter


        BtnGravarFoto.setOnClickListener { view -> salvarfoto(view.context) }

        BtnSairFotografar.setOnClickListener { finish() }

        // Each tap asks for the permissions first, and the camera opens only if both are already
        // granted at the moment of the check.
        BtnFotografar.setOnClickListener {
            requestPermission();

            if (checkPersmission()) {
                val intent = Intent (MediaStore.ACTION_IMAGE_CAPTURE)
                try {
                    // Request code 101 is the value onActivityResult matches. With no output file
                    // supplied, the camera returns only a small thumbnail in the "data" extra.
                    startActivityForResult(intent, 101)
                } catch (ex: IOException) {
                    Toast.makeText(this, "Could not create file!", Toast.LENGTH_SHORT).show()
                }
            }
        }

        spinnerrtitulo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // This View parameter shadows the contexto field. Its own context is what gets passed
            // on.
            override fun onItemSelected(adapterView: AdapterView<*>, contexto: View, position: Int, id: Long) {
                preenchespinnersubtitulo(contexto.context,position)
            }
            override fun onNothingSelected(adapterView: AdapterView<*>) { }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Toast.makeText(this, "FINALIZANDO CAPTURA FOTO", Toast.LENGTH_SHORT).show()
        // Any other request code, or a cancelled capture, leaves the previous image in place and
        // only shows the failure Toast.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            var bitmap: Bitmap = data!!.extras!!.get("data") as Bitmap
            // The thumbnail is kept as the view background because salvarfoto reads the photo back
            // from there.
            ImgFotografia.setBackground(BitmapDrawable(getResources(), bitmap))
            Toast.makeText(this, "IMAGEM CAPTURADA", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "NAO NAO CAPTURADA", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Looks up the title row at position, loads its subtitles for the same date and team, and
     * installs a fresh adapter, which discards the previous subtitle choices.
     */
    fun preenchespinnersubtitulo(contexto: Context,position: Int) {
        val objArray = ArrayList<String>()
        resultbuscadbordemsubtitulo = ArrayList<classeordemsubtitulo>()
        var objBancoSQLITE = OrdemServicoDAO(contexto)
        var idtitulo = resultbuscadbordemtitulo[position].idtitulo
        resultbuscadbordemsubtitulo = objBancoSQLITE.listarordemsubtitulo(contexto,dataprogramacao,idequipe,idtitulo)
        for (p in resultbuscadbordemsubtitulo) { objArray.add(p.subtitulo) }
        val objadapter : ArrayAdapter<String> = ArrayAdapter(contexto,android.R.layout.simple_spinner_item,objArray)
        objadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerrsubtitulo.adapter = objadapter
    }

    fun salvarfoto(contexto: Context) {
        // A null background means no photo has been captured, or the last one was already saved or
        // sent.
        var drawable = ImgFotografia.getBackground()

        if (drawable  == null) {
            veldetia.meualert(contexto,"Salvando Foto","Fotografe antes de Salvar","ok")
            return
        }

        var bitmap = drawable.toBitmap()

        try {
            var baos : ByteArrayOutputStream = ByteArrayOutputStream()
            // The bitmap is written as JPEG at quality 100, then Base64-encoded with NO_WRAP so
            // the result is one line with no breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val bytes = baos.toByteArray()
            val imFile64 = Base64.encodeToString(bytes, Base64.NO_WRAP)

            var idvldsltitulo = spinnerrtitulo.selectedItemPosition
            var idvldslsubtitulo = spinnerrsubtitulo.selectedItemPosition

            // Position 0 is rejected just like an empty list. For example, with titles [A, B, C]
            // only B or C can be saved, and the same holds for subtitles.
            if (resultbuscadbordemtitulo.size == 0) {
                veldetia.meualert(contexto,"Salvar Foto","Selecione um Titulo","ok")
                return
            }
            if (idvldsltitulo == 0) {
                veldetia.meualert(contexto,"Salvar Foto","Selecione um Titulo","ok")
                return
            }
            if (resultbuscadbordemsubtitulo.size == 0) {
                veldetia.meualert(contexto,"Salvar Foto","Selecione um Sub Titulo","ok")
                return
            }
            if (idvldslsubtitulo == 0) {
                veldetia.meualert(contexto,"Salvar Foto","Selecione um Sub Titulo","ok")
                return
            }

            var tituloselecionado = spinnerrtitulo.selectedItem.toString()
            var subtituloselecionado = spinnerrsubtitulo.selectedItem.toString()
            // Team, date and title id come from the stored title row at the selected index, not
            // from the Intent fields.
            var idequipeok = resultbuscadbordemtitulo[idvldsltitulo].idequipe
            var dataprogramacaook = resultbuscadbordemtitulo[idvldsltitulo].dataprogramacao
            var idtituloc = resultbuscadbordemtitulo[idvldsltitulo].idtitulo
            var Titulo = resultbuscadbordemtitulo[idvldsltitulo].titulo
            var idsubtituloc = resultbuscadbordemsubtitulo[idvldslsubtitulo].idsubtitulo
            var Subtitulo = resultbuscadbordemsubtitulo[idvldslsubtitulo].subtitulo
            var Data = veldetia.DataSistema()
            // The record joins the order number, the title and subtitle ids and names, the system
            // date from veldetia and the encoded image.
            var imagembanco = classeordemfotos("",ordem,idequipeok,dataprogramacaook,idtituloc,Titulo,idsubtituloc,Subtitulo,Data,imFile64)

            var objBancoSQLITE = OrdemServicoDAO(contexto)
            var verificaexistente = objBancoSQLITE.existeordemfotos(imagembanco,contexto)
            // The record is inserted only when the existence check returns "N". The image is then
            // cleared, so saving again needs a new capture. With any other result nothing is
            // written and the photo stays on screen.
            if (verificaexistente == "N") {
                objBancoSQLITE.inserirordemfotos(imagembanco,contexto)
                ImgFotografia.setBackground(null)
            }
       }
        catch (error:Exception) {
            // Any exception in encoding, lookup or the database calls is shown in an alert instead
            // of ending the activity.
            veldetia.meualert(contexto,"Erro ao Salvanr Foto",error.toString(),"ok")
        }
    }
}

/**
 * Top-level and visible to the whole package. Its value 101 is the same as the literal used for
 * the camera request code.
 */
val PERMISSION_REQUEST_CODE: Int = 101
val REQUEST_IMAGE_CAPTURE: Int = 1
/**
 * Shared across the package. It stays null until a photo path is assigned.
 */
var mCurrentPhotoPath: String? = null
