/*
 * Shows a list of photo records in a RecyclerView, with a title, subtitle and thumbnail for each
 * row, the thumbnail being decoded from the record's base64 image. onCreateViewHolder inflates the
 * row layout, and ViewHolder looks up its views once. onBindViewHolder fills those views and
 * attaches the click handlers for the row's position. The send button posts the record as JSON to
 * the web server on a background thread, and the reply or error text goes to
 * retornoexecutePostEmmpresa on the UI thread. The delete button asks for confirmation, removes
 * the record through OrdemServicoDAO and from items, and tapping the thumbnail opens an enlarged
 * view.
 */
package ralsaRia

import dradevio.gigaflexinternet.ordembaixaemcampo.servidorweb
import VeldeTia.veldetia

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.R
import dradevio.gigaflexinternet.ordembaixaemcampo.password
import dradevio.gigaflexinternet.ordembaixaemcampo.username

import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

/**
 * items is the adapter's only data source, and the delete handler changes it in place, so its size
 * and order decide what every position refers to.
 */
class adapterordemlistafotos(
    var items: ArrayList<classeordemfotos>,
    var contexto: Context
) : RecyclerView.Adapter<adapterordemlistafotos.ViewHolder>() {

    /**
     * A non-empty erro is shown as is. Otherwise the reply must be a JSON object with string
     * fields sucesso and mensagemerro, where "ok" means success. The dialogs use the adapter's
     * contexto field, and the Contexto parameter is not read.
     */
    fun retornoexecutePostEmmpresa(Contexto: Context, jsonDeResposta: String, erro: String) {
        if (erro != "")
            veldetia.meudialogfragment(contexto, "Envio Foto ao Web Service", erro)
        else {
            try {
                // getString throws if a key is absent, so a reply without mensagemerro goes to the
                // catch even when sucesso is "ok", and the exception text is shown.
                val objjson = JSONObject(jsonDeResposta)
                val sucesso = objjson.getString("sucesso")
                val mensagemerro = objjson.getString("mensagemerro")
                if (sucesso == "ok")
                    veldetia.meudialogfragment(contexto, "Envio Foto ao Web Service", "Envio Bem Sucedido")
                else
                    veldetia.meudialogfragment(contexto, "Envio Foto ao Web Service", mensagemerro)
            } catch (e: Exception) {
                veldetia.meudialogfragment(contexto, "Envio Foto ao Web Service", e.toString())
            }
        }
    }

    /**
     * Every listener below reads items[position] with the position passed to this bind call.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.BtnEnviarOsFotoAEmpresa.setOnClickListener {
            val idordem = items[position].id
            val idequipe = items[position].idequipe
            val dataprogramacao = items[position].dataprogramacao
            // Turns the raw base64 into a data URI, so a stored value "abc" is sent as
            // "data:image/png;base64,abc".
            val ordemfoto = "data:image/png;base64,"+items[position].imagembase64
            val ordem = items[position].ordem
            val idtitulo = items[position].idtitulo
            val idsubtitulo = items[position].idsubtitulo
            val json = JSONObject()
            json.put("password",password)
            json.put("username",username)
            json.put("idequipe",idequipe)
            json.put("dataprogramacao",dataprogramacao)
            json.put("ordemfoto",ordemfoto)
            json.put("ordem",ordem)
            json.put("idtitulo",idtitulo)
            json.put("idsubtitulo",idsubtitulo)
            val jsonEnviado = json.toString()
            var erro = ""
            try {
                // Creating the connection and setting its method and headers runs on the calling
                // UI thread, and only the write and read run inside doAsync. An invalid URL
                // therefore fails here and reaches the outer catch.
                val url = URL("${servidorweb}/servidor/androidbaixacampo/receberordemfotos.php")
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-type", "application/json")
                connection.doOutput = true
                // Writes the JSON as one line and reads only the first line of the reply as the
                // whole response.
                doAsync {
                    try {
                        val out = PrintStream(connection.outputStream)
                        out.println(jsonEnviado)
                        connection.connect()
                        val scanner = Scanner(connection.inputStream)
                        // An empty response body makes nextLine throw, and the catch below reports
                        // it like any other network failure.
                        val jsonDeResposta = scanner.nextLine()
                        uiThread {
// Trata a resposta do servidor na thread de interface
                            retornoexecutePostEmmpresa(contexto, jsonDeResposta, erro)
                        }
                    } catch (e: Exception) {
                        // The handler shows dialogs, so failures from the background thread are
                        // also passed back through uiThread.
                        uiThread { retornoexecutePostEmmpresa(contexto, "", e.toString()) }
                    }
                }

            }
            catch (ex: Exception) {
                // This catch runs on the UI thread, so it calls the handler directly.
                erro = ex.toString()
                retornoexecutePostEmmpresa(contexto, "", erro)
            }
        }

        // Asks for confirmation before deleting. Choosing "Não" only shows a toast and leaves the
        // database and list unchanged.
        holder.BtnExcluirOsFoto.setOnClickListener {
            val idimagem = items[position].id
            val builder = androidx.appcompat.app.AlertDialog.Builder(it.context)
            builder.setTitle("Escluir Foto")
            builder.setMessage("Confirma Exclusão da Foto?")
            builder.setNegativeButton("Não", object : DialogInterface.OnClickListener {
                override  fun onClick(dialogInterface: DialogInterface, which:Int) {
                    Toast.makeText(it.context, "A Foto Não Foi Excluída", Toast.LENGTH_LONG).show()
                }
            })
            builder.setPositiveButton("Sim", object : DialogInterface.OnClickListener {
                override  fun onClick(dialogInterface: DialogInterface, which:Int) {
                    // The database row is deleted before the list entry is removed.
                    // notifyDataSetChanged then rebinds all rows, so the remaining rows get
                    // listeners with their new positions.
                    val dao = OrdemServicoDAO(it.context)
                    dao.ExcluirOsFoto(it.context, idimagem)
                    items.removeAt(position)
                    notifyItemRemoved(position)
                    notifyDataSetChanged()

                }
            })
            builder.show()
        }



        // Opens a dialog that shows the photo in a fixed 400 by 400 pixel square. The close button
        // is the only handler that dismisses the dialog.
        holder.fotoos.setOnClickListener {
            val contexto = it.context
            val inflater = LayoutInflater.from(contexto)
            val janela = inflater.inflate(R.layout.visualizarimagem, null)
            val dialog = AlertDialog.Builder(contexto)
            dialog.setView(janela)
            dialog.setTitle("Visualizar Documento")
            val dialogo = dialog.show()
            dialogo.findViewById<ImageView>(R.id.ImagemDoc).setImageBitmap(null)
            val foto = items[position]
            val imagembase64 = foto.imagembase64
            janela.findViewById<ImageView>(R.id.ImagemDoc).setImageBitmap(null)
            if (!imagembase64.isNullOrEmpty()) {
                try {
                    val decodedString: ByteArray = Base64.decode(imagembase64, Base64.DEFAULT)
                    val bm: Bitmap = BitmapFactory.decodeByteArray(
                        decodedString,
                        0,
                        decodedString.size
                    )
                    // The matrix scales width and height separately. For example, an 800 by 600
                    // photo is drawn at 0.5 horizontally and about 0.667 vertically, which fills
                    // the square without keeping its proportions.
                    val targetSize = 400f // definir o tamanho máximo desejado
                    val bitmapRedimensionada: Bitmap = Bitmap.createBitmap(
                        targetSize.toInt(), targetSize.toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmapRedimensionada)
                    val matrix = Matrix()
                    matrix.setScale(targetSize / bm.width, targetSize / bm.height)
                    canvas.drawBitmap(bm, matrix, Paint())
                    // The picture is set as the background, and the image source is cleared above,
                    // so only the scaled bitmap is visible.
                    dialogo.findViewById<ImageView>(R.id.ImagemDoc)!!.setBackground(
                        BitmapDrawable(
                            contexto.getResources(),
                            bitmapRedimensionada
                        )
                    )
                }
                catch (ex:Exception) {
                    // Invalid base64 is only reported as a toast, and the dialog stays open
                    // without a picture.
                    Toast.makeText(contexto, ex.toString(), Toast.LENGTH_LONG).show()
                }
            }
            janela.findViewById<ImageView>(R.id.BtnSairVerImagem).setOnClickListener {
                dialogo.dismiss()
            }
        }


        // onclick para cada item da linha
        holder.itemView.setOnClickListener {
        }

        // obtem classe correspondente a linha
        val classeordemfotos = items[position]
        // Binding the row content: text first, then the thumbnail decoded from the same record.
        holder.txttitulo?.text = classeordemfotos.titulo
        holder.txtsubtitulo?.text = classeordemfotos.subtitulo
        val imagembase64 = classeordemfotos. imagembase64
        val bitmap: Bitmap
        // Clearing both image and background first stops a recycled row from showing the previous
        // item's photo when this item has no image or fails to decode.
        holder.fotoos.setImageBitmap(null)
        holder.fotoos.setBackground(null)
        if (!imagembase64.isNullOrEmpty()) {
            try {
                // Base64.decode throws IllegalArgumentException on malformed input, and the catch
                // below handles it.
                var decodedString: ByteArray = Base64.decode(imagembase64, Base64.NO_WRAP)
                bitmap = BitmapFactory.decodeByteArray(
                    decodedString, 0,
                    decodedString.size)
                holder.fotoos.setBackground(
                    BitmapDrawable(
                        contexto.getResources(),
                        bitmap
                    )
                )
            }
            catch (ex:Exception) {
                // The error dialog appears on every bind of a row with a bad image, so scrolling
                // it back into view shows the dialog again.
                veldetia.meudialogfragment(contexto,"Erro ao Decodificar Base64",ex.toString())
            }
        }
    }

    // Chamado quando RecyclerView precisa de um novo RecyclerView.ViewHolder do tipo dado para representar
    // um item.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the returned row itself.
        return ViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.user_list_row_ordemfotos, parent, false)
        )
    }

    // Retornar o tamanho da coleção de dados fornecida
    override fun getItemCount(): Int = items.size

    // O ViewHolder descreve subvisualização do item e metadados sobre seu lugar dentro do RecyclerView.
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        // Obter referências nas visualizações para cada item de dados.
        // Referências complexas podem ser armazenadas em cache em vez de recriadas
        var txttitulo: TextView = row.findViewById(R.id.txttitulo)
        var txtsubtitulo: TextView = row.findViewById(R.id.txtsubtitulo)
        var fotoos: ImageView = row.findViewById(R.id.fotoos)
        /**
         * Both action buttons are ImageViews used as clickable icons, and onBindViewHolder assigns
         * their handlers again on each bind.
         */
        var BtnEnviarOsFotoAEmpresa: ImageView = row.findViewById<ImageView>(R.id.BtnEnviarOsFotoAEmpresa)
        var BtnExcluirOsFoto: ImageView = row.findViewById<ImageView>(R.id.BtnExcluirOsFoto)
    }

}
