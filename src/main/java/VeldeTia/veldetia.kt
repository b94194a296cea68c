/*
 * Collects the app's shared helpers in one singleton: dialogs and toasts, rounding and number
 * formatting, date text, image and view to Base64 conversion, location lookup, connectivity
 * checks, drawing routes on a map, and HTTP calls to the app's server and to the maps server.
 * Network work runs in doAsync blocks, and the calling function returns at once; the background
 * results come back later inside uiThread, either through a function the caller passes in or as a
 * dialog. Route drawing is a chain: buscarrota fetches the directions JSON, buildJSONRouteToMap
 * reads it, and decodePolyLine turns each step's encoded points into coordinates. Posts to the
 * app's server go through sendHTTPData, whose callback receives the body, an "Erro ==> code" text
 * or null; retornoenvioemailwebseevice reads those values for the email flow. Database reads and
 * writes for a service order each open a fresh OrdemServicoDAO and pass the order id text through.
 */
package VeldeTia

import dradevio.gigaflexinternet.ordembaixaemcampo.servidormapas
import dradevio.gigaflexinternet.ordembaixaemcampo.servidorweb
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

import dradevio.gigaflexinternet.ordembaixaemcampo.R
import dradevio.gigaflexinternet.ordembaixaemcampo.contexto
import dradevio.gigaflexinternet.ordembaixaemcampo.nomeusuariologado
import dradevio.gigaflexinternet.ordembaixaemcampo.senhausuariologado

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject

import ralsaRia.OrdemServicoDAO

/**
 * Holds no state of its own. The email callback reads the imported contexto, and the credential
 * builders read the imported nomeusuariologado and senhausuariologado, so those must be set before
 * these helpers run.
 */
object veldetia {

    /**
     * Wraps an AlertDialog built from layout_meuprogressbar as a busy indicator. Call ShowDialog
     * and later FecharDialog on the same instance, because only that instance keeps the shown
     * dialog.
     */
    public class MeuProgressBar(val contextop: Context, val titulop: String) {
        /**
         * Null until ShowDialog runs. A second ShowDialog replaces the value, so only the latest
         * dialog can be closed through this instance.
         */
        var mAlertDialog: androidx.appcompat.app.AlertDialog? = null
        var contexto: Context
        var titulo: String
        init{
            contexto = contextop
            titulo = titulop
        }

        public fun ShowDialog() {
            val view: View =
                LayoutInflater.from(contexto)
                    .inflate(R.layout.layout_meuprogressbar, null)
            val alert: androidx.appcompat.app.AlertDialog.Builder =
                androidx.appcompat.app.AlertDialog.Builder(contexto)
            alert.setView(view)
            alert.setTitle(titulo)
            // show() both displays the dialog and returns it, and that returned dialog is what
            // FecharDialog dismisses.
            mAlertDialog = alert.show()
        }

        public fun FecharDialog() {
            // Any exception is swallowed, including the null-assertion failure when ShowDialog
            // never ran, so closing does nothing in that case.
            try {
                mAlertDialog!!.dismiss()
            } catch (e: Exception) {
            }
        }
    }

//REtorni wey service email cliente
    fun retornoenvioemailwebseevice(resultado: String?) {
        // Receives the result of sendHTTPData in the email flow. A null or empty value means no
        // answer came back from the server.
        if (resultado.isNullOrEmpty()) {
            Toast.makeText(contexto, "Falha na Conexao...", Toast.LENGTH_LONG).show()
        } else {
            try {
                // Expects a JSON array whose first object has both sucesso and mensagemerro. A
                // missing key, an empty array, or non-JSON text such as "Erro ==> 500" from
                // sendHTTPData throws and lands in the catch below.
                val jsonArray: JSONArray = JSONArray(resultado)
                val sucesso: String = jsonArray.getJSONObject(0).getString("sucesso")
                val mensagemerro: String = jsonArray.getJSONObject(0).getString("mensagemerro")
                // Only the exact text ok counts as success. Any other value shows the not-sent
                // toast.
                if (sucesso == "ok") {
                    Toast.makeText(contexto, "EMAIL ENVIADO COM SUCESSO!!!", Toast.LENGTH_LONG).show()
                    // The last argument s shows a single Ok button, because meualert gives Sim/Não
                    // buttons only for SN.
                    meualert(contexto, "Envio Email ao Cliente", "Email enviado com Sucesso","s")
                } else {
                    Toast.makeText(contexto, "O email não foi enviado", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(contexto, "O email não foi enviado", Toast.LENGTH_LONG).show()
            }
        }
    }

//envia email ao cliente funcao teste
    fun enviaremailaowebservice(
        contexto: Context,
        emailcliente: String,
        mensagem: String,
        assunto: String
    ) {
        // Builds the request body as one flat JSON object: the logged-in credentials plus the
        // recipient, the message and the subject.
        val jsonobject: JSONObject = JSONObject()
        jsonobject.put("password", senhausuariologado)
        jsonobject.put("username", nomeusuariologado)
        jsonobject.put("emailcliente", emailcliente)
        jsonobject.put("mensagem",mensagem)
        jsonobject.put("assunto", assunto)
        val jsoncredenciais: String = jsonobject.toString()

        // Returns immediately. The answer arrives later on the UI thread in
        // retornoenvioemailwebseevice, which shows its toasts on the imported contexto rather than
        // on the context passed here.
        sendHTTPData(
            contexto,
            "${servidorweb}/empresa/android/weberviceemailcliente/webserviceemailjson.php",
            jsoncredenciais,
            ::retornoenvioemailwebseevice
        )
    }

//pega localizacao atual
    fun PegarLocalizacaoAtual(
        contexto: Context,
        minhaactivity: AppCompatActivity,
        funcaoretono: (LatLng) -> Unit
    ) {
        var fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(contexto.applicationContext)
        val locationManager: LocationManager =
            contexto.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // When both the GPS and network providers are off, nothing happens at all: no toast and no
        // callback.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            )
        ) {
            // The request branch runs only when neither fine nor coarse location is granted.
            // Holding either one is enough to read the last location.
            if (ActivityCompat.checkSelfPermission(
                    contexto,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    contexto,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 42 is the code the activity's onRequestPermissionsResult receives.
                // This call returns without a location, so the caller has to ask again once
                // permission is granted.
                ActivityCompat.requestPermissions(
                    minhaactivity,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    42
                )
                Toast.makeText(contexto, "Sem Peermissão para Realizar busca", Toast.LENGTH_LONG)
                    .show()
                return
            } else {
                // lastLocation gives the cached fix, which can be null. The callback runs only for
                // a successful, non-null result; otherwise a toast is shown.
                fusedLocationClient.lastLocation
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful && task.result != null) {
                            val location = task.result!!
                            funcaoretono(LatLng(location.latitude, location.longitude))
                        } else {
                            Toast.makeText(contexto, "Localização não encontrada", Toast.LENGTH_LONG).show()
                        }
                    }
            }
        }
    }

// retorna o valor do float
    fun RoundFloat(Value: Float, casasdecimais: Int): Float {
        var retorno: Float = 0.toFloat()
        // fator 10^casasdecimais usado no arredondamento
        val Decimais: Float = when (casasdecimais.compareTo(0)) {
            // compareTo yields 1 only for a positive place count. Math.pow is computed in double
            // and then narrowed to Float.
            1 -> Math.pow(10.0, casasdecimais.toDouble()).toFloat()
            else -> 1F
        }
        // Scales up, rounds half up to a whole number, then scales back down. For example, 1.25
        // with 1 place gives 12.5, Math.round makes it 13, and 13 / 10 gives 1.3. Zero or negative
        // place counts use a factor of 1, so they round to a whole number.
        retorno = Math.round(Value * Decimais).toFloat() / Decimais
        return retorno
    }

//retorna o valor do this double
    fun RoundDouble(Value: Double, casasdecimais: Int): Double {
        var retorno: Double = 0.toDouble()
        // fator 10^casasdecimais usado no arredondamento
        val Decimais: Double = when (casasdecimais.compareTo(0)) {
            1 -> Math.pow(10.0, casasdecimais.toDouble())
            else -> 1.0
        }
        // Same steps in double. Halves go toward positive infinity: -1.25 with 1 place gives
        // -12.5, Math.round gives -12, and the result is -1.2.
        retorno = Math.round(Value * Decimais).toDouble() / Decimais
        return retorno
    }




// verifica online
    fun isOnline(contexto: Context): Boolean {
        // Starts as false, so any exception reports offline after the toast.
        var retorno: Boolean = false

        try {
            val connMgr = contexto.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connMgr.getActiveNetworkInfo()

            // A network that is still connecting counts as online here. ConexaoDisponivel instead
            // checks the active network's transports.
            retorno = networkInfo != null && networkInfo.isConnectedOrConnecting()
        } catch (erro: Exception) {
            var meuerro: String = erro.toString()
            Toast.makeText(
                contexto,
                "Erro ao verificar se estava online! (${meuerro})",
                Toast.LENGTH_SHORT
            ).show();
        }

        return retorno
    }

    fun seOnline(contexto: Context): Unit {
    }

//busca no banco o envio o envio por email do termo de adesao ao cliente
    fun buscarNoBdEnvioTermoAdesaoAoCliente(contexto: Context, idString: String): String {
        // Each database helper below opens a new OrdemServicoDAO for every call and passes it the
        // same context and order id text. They keep nothing between calls and return whatever the
        // DAO returns.
        val dao =
            OrdemServicoDAO(contexto)
        return dao.buscarEnvioTermoAdesaoAoCliente(contexto, idString)
    }

//busca no banco o envio por email do termo aditivo ao cliente
    fun buscarNoBdEnvioTermoAditivoAoCliente(contexto: Context, idString: String): String {
        val dao =
            OrdemServicoDAO(contexto)
        return dao.buscarEnvioTermoAditivoAoCliente(contexto, idString)
    }

//busca no banco se o ralatorio foi enviado ao email do cliente
    fun buscarNoBdSerelatosenviadoemailcliente(contexto: Context, idString: String): String {
        val dao =
            OrdemServicoDAO(contexto)
        return dao.buscarSerelatosenviadoemailcliente(contexto, idString)
    }


//recicleview to bitmap
    fun RecicleviewToBitmap(contexto: Context, recicleview: RecyclerView, imagem: ImageView) {
        // The whole capture sits in a try, so a failure becomes an alert titled "erro json"
        // instead of a crash. A zero width, as before layout, makes createBitmap throw and ends up
        // here.
        try {
            val widthSpec: Int
            // The width is fixed to the view's current width and the height is left UNSPECIFIED.
            // This way measure reports the height the list wants, not the height it is shown at.
            widthSpec = View.MeasureSpec.makeMeasureSpec(recicleview.width, View.MeasureSpec.EXACTLY)

            val heightSpec: Int
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            recicleview.measure(widthSpec, heightSpec)

            // The bitmap takes the full measured height, which can exceed the screen. At 4 bytes
            // per pixel, 1080 by 3000 pixels takes about 13 MB.
            val imageBmp =
                Bitmap.createBitmap(
                    recicleview.width,
                    recicleview.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(imageBmp)
            recicleview.draw(canvas)
            val mydrawable = BitmapDrawable(contexto.resources, imageBmp)
            // Set as the background, not as the image source; imagemtobase64 reads the background
            // back.
            imagem.background = mydrawable
        } catch (erro: Exception) {
            meualert(contexto, "erro json", erro.toString(),"ok")
        }
    }

//recicleview to base64
    fun RecicleviewToBase64(contexto: Context, recicleview: RecyclerView): String {
        // An empty string is the failure value. It is returned both when measuring or drawing
        // throws and when compression fails.
        var retorno: String = ""
        try {
            val widthSpec: Int
            widthSpec = View.MeasureSpec.makeMeasureSpec(recicleview.width, View.MeasureSpec.EXACTLY)

            val heightSpec: Int
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // Measures the same way as RecicleviewToBitmap, but the bitmap is then encoded to JPEG
            // instead of being placed in a view.
            recicleview.measure(widthSpec, heightSpec)

            val imageBmp =
                Bitmap.createBitmap(
                    recicleview.width,
                    recicleview.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(imageBmp)
            recicleview.draw(canvas)
            val byteArrayOutputStream: ByteArrayOutputStream
            byteArrayOutputStream = ByteArrayOutputStream()
            // JPEG has no alpha channel, so transparent pixels lose their transparency. Quality
            // 100 keeps detail at the cost of a larger string.
            imageBmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
            val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
            // NO_WRAP produces one line with no line breaks.
            retorno = Base64.encodeToString(byteArray, Base64.NO_WRAP)
        } catch (erro: Exception) {
            retorno = ""
        }
        return retorno
    }

//valida a data no formato dd-MM-yyyy
    fun ValidaData(Mascara: String, Data: String): Boolean {
        // Non-lenient parsing rejects impossible dates, such as day 31 in month 02, instead of
        // rolling them into the next month. The pattern is always day-month-year joined by dashes.
        val dateFormat: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
        dateFormat.setLenient(false)
        try {
            // Any parse failure returns false; a successful parse returns true.
            dateFormat.parse(Data)
        } catch (e: Exception) {
            return false
        }
        return true
    }

//formata a string numerica conforme a mascara
    fun formatarnumero(
        contexto: Context,
        NumeroString_p: String,
        Mascara: String
    ): String {
        // Starts at 0, so an input that is only ".", or only "," before replacement, is formatted
        // as zero.
        var numerofloat: Float = "0".toFloat()
        // Commas become dots, so "3,5" and "3.5" parse the same way.
        val numerofinal: String = NumeroString_p.replace(",", ".")
        try {
            numerofloat = when (numerofinal) {
                "." -> numerofloat
                else -> numerofinal.toFloat()
            }
            val decimal: DecimalFormat = DecimalFormat(Mascara)

            // CEILING rounds toward positive infinity. With mask 0.00, 1.231 becomes 1.24 and
            // -1.239 becomes -1.23.
            decimal.roundingMode = RoundingMode.CEILING
            // Going through the Float's text into BigDecimal formats the float's shortest decimal
            // form. For example, 1.1f is formatted as 1.1, not as its longer binary value.
            var retorno = decimal.format(numerofloat.toString().toBigDecimal())
            // DecimalFormat uses the default locale's symbols. Every comma in the result becomes a
            // dot, whether it was a decimal or a grouping separator.
            return retorno.replace(",",".")
        } catch (erroconvert: Exception) {
            // A bad number or a bad mask shows a dialog and returns "0.00", whatever the mask
            // asked for.
            meudialogfragment(
                contexto,
                "   Erro ao Converter numero para duas casas decimais",
                erroconvert.toString()
            )
            return "0.00"
        }
    }


//busca no banco da ordem servico a string base 64 da assinatura do cliente
    fun buscarassinaturaclientenobancco(contexto: Context, idString: String): String {
        val dao =
            OrdemServicoDAO(contexto)
        return dao.buscaassinaturacliente(contexto, idString)
    }

//busca no banco da ordem servico a string base 64 da assinatura do termo aditivo
    fun buscarassinaturatermoaditivo(contexto: Context, idString: String): String {
        val dao =
            OrdemServicoDAO(contexto)
        return dao.buscaassinaturatermoaditivo(contexto, idString)
    }

//busca no banco da ordem servico a string base 64 da assinatura do termo de adesao
    fun buscarassinaturatermoadesao(contexto: Context, idString: String): String {
        val dao =
            OrdemServicoDAO(contexto)
        return dao.buscaassinaturatermoadesao(contexto, idString)
    }

//salva a ssinatura do cliente no banco
    fun salvarAssinaturaCliente(contexto: Context, idString: String, assinaturacliente: String): Unit {
        // The save helpers follow the same pattern: a fresh DAO per call, with the DAO's Unit
        // result passed straight back.
        val dao =
            OrdemServicoDAO(contexto)
        return dao.GravarAssinaturaCliente(contexto, idString, assinaturacliente)
    }

//salva a assinatura do termo de adesao no banco
    fun salvarAssinaturaTermoAdesao(contexto: Context, idString: String, assinaturacliente: String): Unit {
        val dao =
            OrdemServicoDAO(contexto)
        return dao.GravarAssinaturaTermoAdesao(contexto, idString, assinaturacliente)
    }

//salva a assinatura do termo aditivo no banco
    fun salvarAssinaturaTermoAditivo(contexto: Context, idString: String, assinaturacliente: String): Unit {
        val dao =
            OrdemServicoDAO(contexto)
        return dao.GravarAssinaturaTermoAditivo(contexto, idString, assinaturacliente)
    }

//salva no banco d edados o header recicleview relatorio os em base 64
    fun SalvarRelatorioosbase64(contexto: Context, idString: String, StringBase64: String): Unit {
        val dao =
            OrdemServicoDAO(contexto)
        return dao.GravarRelatorioosBase64(contexto, idString, StringBase64)
    }

//salva no banco de dados o termo de adesao em base 64
    fun SalvarTermoAdesaobase64(contexto: Context, idString: String, StringBase64: String): Unit {
        val dao =
            OrdemServicoDAO(contexto)
        return dao.GravarTermoAdesaoBase64(contexto, idString, StringBase64)
    }

//salva no banco de dados o termo aditivo em base 64
    fun SalvarTermoAditivobase64(contexto: Context, idString: String, StringBase64: String): Unit {
        val dao =
            OrdemServicoDAO(contexto)
        return dao.GravarTermoAditivoBase64(contexto, idString, StringBase64)
    }

//zera no banco de dados o log serelatosenviadoemailcliente
    fun ZerarNoBdbLogSerelatosenviadoemailcliente(contexto: Context, idString: String): Unit {
        val dao =
            OrdemServicoDAO(contexto)
        return dao.ZerarLogSerelatosenviadoemailcliente(contexto, idString)
    }

//busca no banco da ordem servico o motivo que nao foi reaizado o servico no barco de dados
    fun buscadeescrmotivonaorealizservico(contexto: Context, idString: String): String {
        val dao =
            OrdemServicoDAO(contexto)
        return dao.buscamotivonaorealizservico(contexto, idString)
    }

//busca no banco da ordem servico pelo id o resultado do servico no banco de dados
    fun buscadescrresultadoordemservico(contexto: Context, idString: String): String {
        val dao =
            OrdemServicoDAO(contexto)
        return dao.buscaresultadoordemservico(contexto, idString)
    }

//busca no banco da ordem servico pelo id a descricao do tipo do cliente
    fun buscadescricaotiporedecliente(contexto: Context, idString: String): String {
        val dao =
            OrdemServicoDAO(contexto)
        return dao.buscatiporedecliente(contexto, idString)
    }

//busca id pela desricao do motivo dentro de um arraylist
    fun buscaidarraylistpelostring(abuscar: String, vetordados: ArrayList<String>): Int {
        // Returns the first index whose text equals abuscar, or 0 when nothing matches or the list
        // is empty, so 0 also means not found. For example, "b" in [a, b, b] gives 1.
        var retorno: Int = 0
        if ((vetordados.count() - 1) >= 0) {
            for (i in 0..(vetordados.count() - 1)) {
                if (vetordados.get(i) == abuscar) {
                    retorno = i
                    break
                } else {
                    retorno = 0
                }
            }
        } else {
            retorno = 0
        }
        return retorno
    }

//retorna array string com as horas
    fun retornaArrayHora(): ArrayList<String> {
        // Index 0 is the empty choice, and index n holds the two-digit text of n for 1 to 23. That
        // makes a list position equal to the hour; there is no "00" entry, and the list has 24
        // entries.
        var lista: ArrayList<String> = ArrayList<String>()
        lista.add("")
        lista.add("01")
        lista.add("02")
        lista.add("03")
        lista.add("04")
        lista.add("05")
        lista.add("06")
        lista.add("07")
        lista.add("08")
        lista.add("09")
        for (num: Int in 10..23) {
            lista.add(num.toString())
        }
        return lista
    }

//retorna array string com os minutos
    fun retornaArrayMinuto(): ArrayList<String> {
        // Same layout for minutes: empty at index 0, then "01" to "59", giving 60 entries with
        // each position equal to its minute.
        var lista: ArrayList<String> = ArrayList<String>()
        lista.add("")
        lista.add("01")
        lista.add("02")
        lista.add("03")
        lista.add("04")
        lista.add("05")
        lista.add("06")
        lista.add("07")
        lista.add("08")
        lista.add("09")
        for (num: Int in 10..59) {
            lista.add(num.toString())
        }
        return lista
    }

    /**
     * Returns the current device date in the default time zone: two-digit day, two-digit month and
     * four-digit year joined by dashes. This is the same pattern ValidaData accepts.
     */
    fun DataSistema(): String {
        val sdf: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
        val data = Date()
        var dataf: String = sdf.format(data)
        return dataf

    }

    /**
     * Returns the same date followed by a 24-hour time with seconds.
     */
    fun DataHoraSistema(): String {
        val sdf: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
        val data = Date()
        var dataf: String = sdf.format(data)
        return dataf

    }

    //desenha no mapa a rota do json de direcoes, com marcadores de partida e destino
    fun buildJSONRouteToMap(
        contexto: Context,
        json: String?,
        maps: GoogleMap,
        tipodestino: String = "empresa"
    ) {
        // A missing key, an empty routes or legs array, or an empty point list throws and is
        // reported in one dialog. In that case the map is left untouched, because it is cleared
        // only after parsing succeeds.
        try {
            val json = JSONObject(json)
            val rotas = json.getJSONArray("routes")
            // Only the first route and its first leg are read; other routes and legs are ignored.
            val distance = rotas.getJSONObject(0).getJSONArray("legs").getJSONObject(0)
                .getJSONObject("distance").getInt("value")
            val steps = rotas.getJSONObject(0).getJSONArray("legs").getJSONObject(0)
                .getJSONArray("steps")
            val waypoints = ArrayList<LatLng>()
            // The points of every step are appended in order, so the list runs from the start of
            // the leg to its end.
            for (i in 0..steps.length() - 1) {
                val polyline = steps.getJSONObject(i).getJSONObject("polyline").getString("points")
                val listPolyline = decodePolyLine(polyline)
                for (j in 0..listPolyline.size - 1) {
                    waypoints.add(listPolyline[j])
                }
            }
            // The origin and destination come from the decoded points, not from the requested
            // coordinates, so the markers sit where the drawn line starts and ends.
            val origin = waypoints[0]
            val destination = waypoints[waypoints.size - 1]
            // Clearing removes every earlier marker and line, so each call shows exactly one
            // route.
            maps.clear()
            // Only the exact text empresa picks the company icon; any other value draws the client
            // icon.
            if (tipodestino == "empresa") {
                maps.addMarker(
                    MarkerOptions()
                        .position(destination)
                        .title("Empresa (${destination.toString()})")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icoempresa))
                )
            } else {
                maps.addMarker(
                    MarkerOptions()
                        .position(destination)
                        .title("Cliente (${destination.toString()})")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.casa_do_cliente))
                )
            }
            maps.addMarker(
                MarkerOptions()
                    .position(origin)
                    .title("Partida: (${origin.toString()})")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.carro_gigaflex))
            )
            // The camera jumps to the origin first and then animates to zoom level 10.
            maps.moveCamera(CameraUpdateFactory.newLatLng(origin))
            maps.animateCamera(CameraUpdateFactory.zoomTo(10F))
            // Draws one two-point polyline per consecutive pair of points, so 500 points give 499
            // separate map objects. With fewer than two points the range is empty and no line is
            // drawn.
            for (i in 0..waypoints.size - 2) {
                val Prever = waypoints[i]
                val Pnext = waypoints[i + 1]
                maps.addPolyline(
                    PolylineOptions()
                        .add(
                            LatLng(Prever.latitude, Prever.longitude),
                            LatLng(Pnext.latitude, Pnext.longitude)
                        )
                        .width("5".toFloat())
                        .color(Color.BLUE)
                        .geodesic(true)
                )
            }
        } catch (e: Exception) {
            meudialogfragment(
                contexto,
                "Erro ao Traçcar Rota",
                e.toString() + " \n  \n Provavelmente a quantidade de pontos da Rota é Muito Grande..."
            )
        }
    }


    //decodifica uma polyline codificada do Google em lista de LatLng
    fun decodePolyLine(encoded: String): ArrayList<LatLng> {
        // Decodes the encoded polyline format. Each character minus 63 gives 5 data bits plus a
        // continuation bit 0x20, with the least significant chunk first.
        var decoded = ArrayList<LatLng>()
        val len = encoded.length
        var index = 0
        var b = 0
        var lat = 0
        var lng = 0

        while (index < len) {
            var shift = 0
            var result = 0
            // Collects 5-bit chunks until a chunk without the 0x20 bit ends the value.
            do {
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            // The low bit holds the sign: a result of 4 gives +2, and a result of 3 gives the
            // inverse of 1, which is -2. The value is a change added to the running latitude.
            var dlat = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lat += dlat
            shift = 0
            result = 0
            // Longitude is read the same way and is also stored as a change from the previous
            // point.
            do {
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            val dlng = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lng += dlng
            // Coordinates are kept as integers scaled by 100000, so a running latitude of 3850000
            // becomes 38.5 degrees. A text cut off in the middle of a value throws
            // StringIndexOutOfBoundsException.
            decoded.add(LatLng((lat / 100000.0), (lng / 100000.0)))

        }
        return decoded
    }

    //busca o endereco da coordenada e devolve o endereco formatado
    fun buscaendereco(contexto: Context, latlng: LatLng, NomeFucaoRetorno: (String?) -> Unit) {
        var retorno: String? = null
        var url: String = ""
        try {
            // The coordinates enter the query through Double.toString, which always uses a dot as
            // the decimal separator, whatever the locale.
            url =
                "${servidormapas}/maps/api/geocode/json?latlng=${latlng.latitude.toString()},${latlng.longitude.toString()}&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY"
            // The request runs off the main thread, so this function returns before the address is
            // known.
            doAsync() {

                val url: URL = URL(url)
                val conn: HttpURLConnection = url.openConnection() as HttpURLConnection
                val requestCode = conn.getResponseCode()
                // Any status other than 200 passes null to the callback.
                if (requestCode == HttpURLConnection.HTTP_OK) {
                    val leitura: InputStreamReader = InputStreamReader(conn.getInputStream())
                    var buffer: BufferedReader = BufferedReader(leitura)
                    var resultado = StringBuffer()
                    var linha: String? = ""
                    // Lines are appended without separators until readLine returns null or an
                    // empty line, and an empty line ends the reading.
                    while (!(buffer.readLine().also { linha = it }.isNullOrEmpty())) {
                        resultado.append(linha)
                    }
                    try {
                        val jsonrota = JSONObject(resultado.toString())
                        // Only the first result's formatted_address is used. An empty results
                        // array throws, and the callback then receives null.
                        val data = jsonrota.getJSONArray("results").getJSONObject(0)
                        retorno = data.getString("formatted_address")
                    } catch (error: Exception) {
                        retorno = null
                    }
                } else {
                    retorno = null
                }
                // The callback runs on the UI thread and receives either the address text or null.
                uiThread { NomeFucaoRetorno(retorno) }
            }



        } catch (error: Exception) {
            // This outer catch only covers the work done before the background block starts. In
            // that case the callback receives null immediately, on the calling thread.
            NomeFucaoRetorno(null)
            Toast.makeText(
                contexto,
                "ERRO  ${error.toString()}",
                Toast.LENGTH_LONG
            ).show()
        }

    }

    //busca a rota entre dois pontos e devolve o json da rota
    fun buscarrota(
        contexto: Context,
        Start: LatLng,
        Dest: LatLng,
        NomeFucaoRetorno: (String?) -> Unit
    ) {
        var retorno: String? = "erro ao buscar"
        try {
            // The coordinates are joined with string templates, which use Double.toString and
            // therefore a dot as the decimal separator. mode=driving asks for a route by car.
            var start: String = "origin="
            start += "${Start.latitude}" + "," + "${Start.longitude}"
            var end = "&destination="
            end +=
                "${Dest.latitude}" + "," + "${Dest.longitude}"

            var urlBuscaRota: String = ""
            urlBuscaRota =
                ("${servidormapas}/maps/api/directions/json?" + start + end + "&sensor=true&mode=driving&key=" + "YOUR_GOOGLE_DIRECTIONS_API_KEY")

            doAsync() {
                    try {
                        val connection = URL(urlBuscaRota).openConnection() as HttpURLConnection
                        connection.setRequestMethod("GET")
                        val br = BufferedReader(InputStreamReader(connection.getInputStream()))
                        val sb = StringBuilder()
                        var line: String? = br.readLine()
                        while (line != null) {
                            // The whole body is read with its line breaks kept.
                            sb.append(line + "\n")
                            line = br.readLine()
                        }
                        val json: JSONObject = JSONObject(sb.toString())
                        // These lookups only check that at least one route with one leg exists.
                        // Without a route or leg, getJSONObject throws, and the callback receives
                        // null instead of unusable JSON.
                        val route = json.getJSONArray("routes").getJSONObject(0)
                        val leg0 = route.getJSONArray("legs").getJSONObject(0)
                        // On success the callback receives the raw body text, which
                        // buildJSONRouteToMap can parse.
                        retorno = sb.toString()
                    } catch (error: Exception) {
                        retorno = null
                    }
                    uiThread{NomeFucaoRetorno(retorno)}

            }

        } catch (error: Exception) {
            NomeFucaoRetorno(null)
            Toast.makeText(
                contexto,
                "BUSCA ROTA FALHOU ${error.toString()}",
                Toast.LENGTH_LONG
            ).show()
        }

    }



    /**
     * True when either the GPS or the network provider is on. It says nothing about permission.
     */
    private fun isLocationEnabled(contexto: Context): Boolean {
        var locationManager = contexto.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        )
    }

    //verifica gps minha location
    fun minhalocalizacao(contexto: Context, minhaactivity: AppCompatActivity,NomeFucaoRetorno: (LatLng) -> Unit){
        var fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(contexto.applicationContext)
        // Same flow as PegarLocalizacaoAtual, except that with location off it shows a toast
        // instead of doing nothing.
        if (isLocationEnabled(contexto)) {
            if (ActivityCompat.checkSelfPermission(
                    contexto,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    contexto,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Uses request code 42, the same as PegarLocalizacaoAtual, so one
                // onRequestPermissionsResult branch sees both requests.
                ActivityCompat.requestPermissions(
                    minhaactivity,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    42
                )
                Toast.makeText(contexto, "Sem Peermissão para Realizar busca", Toast.LENGTH_LONG)
                    .show()
                return
            }
            // The callback receives a location only when the cached last fix is non-null.
            fusedLocationClient.lastLocation.addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    val location = task.result!!
                    NomeFucaoRetorno(LatLng(location.latitude, location.longitude))
                } else {
                    Toast.makeText(contexto, "Localização não encontrada", Toast.LENGTH_LONG).show()
                }
            }
        } else {
            Toast.makeText(contexto, "Retornando a location", Toast.LENGTH_LONG).show()
        }
    }

    //GERAR BUSCA DE ROTA JSON
    fun BuscaRotaJson(contexto: Context, Start: LatLng,Dest: LatLng){
        // Locale.US makes %f print dots, so a locale that uses comma decimals cannot change the
        // query. %f keeps six decimals, so -23.5 becomes -23.500000.
        var urlapi = String.format(Locale.US,"${servidormapas}/maps/api/directions/json?origin=%f,%f&destination=%f,%f&sensor=true&mode=driving",Start.latitude,Start.longitude,Dest.latitude,Dest.longitude)
        try {
            doAsync(){
                  try {
                    val url: URL = URL(urlapi)
                    val conn: HttpURLConnection = url.openConnection() as HttpURLConnection
                    // Connection attempts give up after 10 seconds.
                    conn.setConnectTimeout(10000)
                    conn.setRequestMethod("GET")
                    val response = conn.inputStream
                    // convertStreamToString joins the body lines without line breaks and closes
                    // the stream. The result is shown as text in a dialog.
                    val resultado = convertStreamToString(contexto,response)
                    uiThread { meudialogfragment(contexto,"Resultdo busca",resultado) }
                } catch (e: Exception) {
                    // Any network error is shown in a dialog on the UI thread.
                    uiThread { meudialogfragment(contexto,"erro ao retornar a rota json",e.toString()) }
                }
            }

        }catch (error: Exception){
            Toast.makeText(contexto,error.toString(),Toast.LENGTH_LONG).show()
        }

    }

    //le o retorno da busca de rota e exibe em um dialogo
    fun finalizaBuscaRotaJson(contexto: Context, entrada: InputStream) {

        // Reads the stream on the calling thread and joins its lines without separators.
        var reader: BufferedReader
        reader = BufferedReader(InputStreamReader(entrada))
        var sb = StringBuilder()
        var line: String?
        try {
            line = reader.readLine()
            while (line != null) {
                sb.append(line)
                line = reader.readLine()
            }


        } catch (error: Exception) {
            // A read error shows a toast, but whatever was read so far is still shown in the
            // dialog below.
            Toast.makeText(contexto,error.toString(),Toast.LENGTH_LONG).show()
        }
        try {
            // Closing the BufferedReader also closes the InputStreamReader and the InputStream it
            // wraps.
            reader.close()
            var resultado = sb.toString()
            meudialogfragment(contexto,"Resultdo busca",resultado)
        } catch (error: IOException) {
            Toast.makeText(contexto,error.toString(),Toast.LENGTH_LONG).show()
        }
    }

    //converte stream para string
    fun convertStreamToString(contexto: Context,input: InputStream): String {

        val reader = BufferedReader(InputStreamReader(input))
        var line: String? = ""
        val sb = StringBuilder()
        try {
            // Each line is appended without its line break, so a body with many lines comes back
            // as one line.
            while (reader.readLine().also { line = it } != null) {
                sb.append(line)
            }
        } catch (erro: Exception) {
            // A read error returns an empty string. The finally block still closes the stream
            // before that return takes effect.
            Toast.makeText(contexto,erro.toString(),Toast.LENGTH_LONG).show()
            return ""
        } finally {
            try {
                input.close()
            } catch (e: IOException) {
                Toast.makeText(contexto,e.toString(),Toast.LENGTH_LONG).show()
            }
        }
        return sb.toString()
    }

    //ALERTA PADRAO
    fun meudialogfragmentverimg(contexto: Context, titulo: String, imgbase64: String){
        // Builds the dialog from dialog_verimg: its dialogimagem view shows the picture, and its
        // BtnSairMeuDialog view closes the dialog.
        var mydialogview: View = LayoutInflater.from(contexto).inflate(R.layout.dialog_verimg,null)
        var meudialogfragment = AlertDialog.Builder(contexto).setView(mydialogview)
        meudialogfragment.setTitle(titulo)
        try {
            // Text that is not valid Base64 throws here and opens a second dialog with the error.
            // The image dialog is still shown afterwards, just without the picture.
            var bytearray = Base64.decode(imgbase64,Base64.NO_WRAP)
            var bmp: Bitmap = BitmapFactory.decodeByteArray(bytearray, 0,bytearray.size )
            var MeuDialogImagem = mydialogview.findViewById<ImageView>(R.id.dialogimagem)
            // Set as the background, so the bitmap stretches to the view's bounds.
            MeuDialogImagem.background = BitmapDrawable(contexto.resources, bmp)
        }catch (erro: Exception){
            meudialogfragment(contexto,"Erro ao Decodificar Base64",erro.toString())
        }
        // show() returns the dialog, which the close button's listener dismisses.
        var fecharalert = meudialogfragment.show()
        var butaoFecharMeuDialog = mydialogview.findViewById<ImageView>(R.id.BtnSairMeuDialog)
        butaoFecharMeuDialog.setOnClickListener { fecharalert.dismiss() }
    }

    //ALERTA PADRAO
    fun meudialogfragment(contexto: Context, titulo: String, mensagem: String){
        // Builds the dialog from layout_meudialog. The message goes into an EditText, so long
        // texts such as a route JSON can be selected and copied.
        var mydialogview: View = LayoutInflater.from(contexto).inflate(R.layout.layout_meudialog,null)
        var meudialogfragment = AlertDialog.Builder(contexto).setView(mydialogview)
        meudialogfragment.setTitle(titulo)
        var txtmensagemmeudialog = mydialogview.findViewById<EditText>(R.id.txtmensagemmeudialog)
        txtmensagemmeudialog.setText(mensagem)

        var fecharalert = meudialogfragment.show()
        var butaoFecharMeuDialog = mydialogview.findViewById<ImageView>(R.id.BtnSairMeuDialog)
        butaoFecharMeuDialog.setOnClickListener { fecharalert.dismiss() }
    }

    //ALERTA PADRAO
    fun meutoast(contexto: Context, mensagem: String){
        Toast.makeText(contexto,mensagem,Toast.LENGTH_LONG).show()
    }

    //ALERT CONFIRMACAO
    fun meualert(contexto: Context, titulo: String,mensagem: String,SnOk: String): String {
        var ValorRetorno = ""

        var meualert = AlertDialog.Builder(contexto)
        meualert.setTitle(titulo)
        meualert.setMessage(mensagem)
        // Only the exact, case-sensitive text SN gives Não and Sim buttons. The values s, ok and
        // OK passed by the other helpers all give a single Ok button.
        if (SnOk == "SN") {
            meualert.setNegativeButton("Não") { _, _ -> ValorRetorno = "n" }
            meualert.setPositiveButton(
                "Sim"
            ) { _, _ -> ValorRetorno = "s" }
        } else {
            meualert.setPositiveButton("Ok") { _, _ -> ValorRetorno = "ok" }
        }
        meualert.show()

        return ValorRetorno
    }

    //to bitmap
    fun View_To_BitmapBase64(contexto: Context, view: View): String {
        var retorrnar: String = ""
        // Filling the canvas with white before drawing gives transparent areas a white backdrop,
        // since JPEG has no alpha channel.
        var corFundo = Color.rgb(255, 255, 255)

        // Created outside the try, so a view with zero width or height, such as one not yet laid
        // out, makes createBitmap throw to the caller.
        val r = Bitmap.createBitmap(
            view.width,
            view.height, Bitmap.Config.ARGB_8888
        )
        val c = Canvas(r)
        c.drawColor(corFundo)
        try {
            view.draw(c)
            val byteArrayOutputStream = ByteArrayOutputStream()
            // Quality 50 gives a smaller string than the quality 100 used by RecicleviewToBase64
            // and imagemtobase64.
            r.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            val imageFotoBase64 = Base64.encodeToString(byteArray, Base64.NO_WRAP)
            retorrnar = imageFotoBase64
        } catch (erro: Exception) {
            Toast.makeText(contexto, erro.toString(), Toast.LENGTH_LONG).show()
        }
        // Returns an empty string when drawing or encoding fails.
        return retorrnar
    }//FIM TO BITMAP


    //CREDENCIAIS SISTEMA
    fun Credenciais(contexto: Context): String {
        val retorno: String

        // The username is checked first, so when both values are missing only the username toast
        // appears. An empty return means no credentials are available.
        if (nomeusuariologado.isNullOrEmpty()) {
            Toast.makeText(contexto, "Nome Usuario Nao Encontrado", Toast.LENGTH_LONG).show()
            retorno = ""
        } else if (senhausuariologado.isNullOrEmpty()) {
            Toast.makeText(contexto, "Senha Usuario Nao Encontrado", Toast.LENGTH_LONG).show()
            retorno = ""
        } else {
            // Builds the same two keys that enviaremailaowebservice puts into its body.
            var jsonCredenciais = JSONObject()
            jsonCredenciais.put("password", senhausuariologado)
            jsonCredenciais.put("username", nomeusuariologado)
            retorno = jsonCredenciais.toString()
        }
        return retorno
    }

    //EXECUTA POST DO PHP
    fun executePost(urlString: String, CredenciaisJson: String,NomeFucaoRetornoJson: (String?) -> Unit) {
        var retorno: String?
        var url: URL? = null
        var conn: HttpURLConnection? = null
        try {
            // URL parsing and connection setup run on the calling thread. openConnection does not
            // contact the server yet.
            url = URL(urlString)
            conn = url.openConnection() as HttpURLConnection
            conn.setRequestMethod("POST")
            conn.setRequestProperty("Content-type", "application/json")
            conn.setDoOutput(true)
            // The body is written and the reply is read in the background. toByteArray encodes the
            // body as UTF-8, Kotlin's default.
            doAsync() {
                val saida: OutputStream = conn!!.getOutputStream()
                saida.write(CredenciaisJson.toByteArray())
                saida.close()
                // The reply is read in full and handed to the callback on the UI thread.
                val resposta: String = conn!!.getInputStream().bufferedReader().readText()
                uiThread {
                    NomeFucaoRetornoJson(resposta)
                }

            }
        } catch (error: Exception) {
            // Setup failures reach the callback immediately, on the calling thread, as text
            // starting with ERRO->.
            retorno = "ERRO-> $error"
            NomeFucaoRetornoJson(retorno)
        }
    }

    //Retornando a existencia de uma conexão de rede
    fun ConexaoDisponivel(context: Context): Boolean {
        val conManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var conectado = false
        // API 23 and later inspect the active network's capabilities. Older releases fall back to
        // the NetworkInfo type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With no active network, or no capabilities for it, the result is offline right away.
            val redeAtiva = conManager.activeNetwork ?: return false
            val actNw = conManager.getNetworkCapabilities(redeAtiva) ?: return false
            // Wi-Fi, cellular or Ethernet counts as connected. Other transports count as offline,
            // and whether the network actually reaches the internet is not checked.
            conectado = when {
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            conManager.run {
                // With no active NetworkInfo the block is skipped and conectado stays false.
                conManager.activeNetworkInfo?.run {
                    conectado = when (type) {
                        ConnectivityManager.TYPE_WIFI -> true
                        ConnectivityManager.TYPE_MOBILE -> true
                        ConnectivityManager.TYPE_ETHERNET -> true
                        else -> false
                    }
                }
            }
        }
        return conectado
    }

    //IMPUTAR BASE64 PARA IMAGEM
    fun imputarbase64toimagem(contexto: Context, imageview: ImageView, imageString: String){
    var w = imageview.getWidth()
    var h = imageview.getHeight()
    try {
        // Invalid Base64 throws, and the catch clears the picture.
        var bytearray = Base64.decode(imageString,Base64.NO_WRAP)
        var bmp: Bitmap = BitmapFactory.decodeByteArray(bytearray, 0,bytearray.size )
        // Sets the image source. The next two helpers differ: one stores the picture as a
        // background, and the other clears the background when decoding fails.
        imageview.setImageBitmap(bmp)
    }catch (erro: Exception){
        imageview.setImageBitmap(null)
    }
}

    //IMPUTAR BASE64 PARA IMAGEM
    fun imputarbase64toimagemErroIputarImgEmpresa(contexto: Context, imageview: ImageView, imageString: String){
        // The background is cleared first, so a failed decode does not leave the previous picture
        // behind.
        imageview.background = null
        try {
            var bytearray = Base64.decode(imageString,Base64.NO_WRAP)
            var bmp: Bitmap = BitmapFactory.decodeByteArray(bytearray, 0,bytearray.size )
            // Stored as the background, which is what imagemtobase64 reads back.
            imageview.background = BitmapDrawable(contexto.resources, bmp)
        }catch (erro: Exception){
            // On failure the image source becomes the drawable found by this name lookup.
            // getIdentifier returns 0 when no such drawable exists.
            imageview.setImageResource(contexto.resources.getIdentifier("gigaflex","drawable",contexto.packageName))
        }
    }

    //IMPUTAR BASE64 PARA FOTO REDONDA
    fun imputarbase64toimagemredonda(contexto: Context, imageview: ImageView, imageString: String){
        try {
            var bytearray = Base64.decode(imageString,Base64.NO_WRAP)
            var bmp: Bitmap = BitmapFactory.decodeByteArray(bytearray, 0,bytearray.size )
            var storeMainimage: RoundedBitmapDrawable  = RoundedBitmapDrawableFactory.create(contexto.resources, bmp)
            // A corner radius of 1000 pixels is at least half of each side for images up to 2000
            // pixels, so a square image of that size is drawn as a circle.
            storeMainimage.setCornerRadius(1000F)
            imageview.setImageDrawable(storeMainimage)
        }catch (erro: Exception){
            // A bad string only clears the background; any image source set earlier stays.
            imageview.background = null
        }

    }

    //CONVERTE A IMAGEM DE FUNDO PARA BASE64
    fun imagemtobase64(imageview: ImageView, contexto: Context): String {
        var retornar = ""
        // Reads the background, not the image source. It therefore pairs with the helpers that
        // store pictures as backgrounds, such as RecicleviewToBitmap and
        // imputarbase64toimagemErroIputarImgEmpresa.
        if (imageview.background == null) {
            Toast.makeText(contexto, "Sem Imagem a Converter para Base64", Toast.LENGTH_LONG).show()
            retornar = ""
        } else {
            var drawable = imageview.background
            // toBitmap renders the drawable at its intrinsic size. This step sits outside the try,
            // so its errors reach the caller.
            var bitmap = drawable.toBitmap()
            try {
                var byteArrayOutputStream = ByteArrayOutputStream()
                val compressFormat_i: Bitmap.CompressFormat
                compressFormat_i = Bitmap.CompressFormat.JPEG
                // Encodes as JPEG at quality 100 and then as Base64 without line breaks, the same
                // as RecicleviewToBase64.
                bitmap.compress(compressFormat_i, 100, byteArrayOutputStream)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                retornar =
                    Base64.encodeToString(byteArray, Base64.NO_WRAP)
            } catch (erro: Exception) {
                Toast.makeText(contexto, erro.toString(), Toast.LENGTH_LONG).show()
                retornar = ""
            }
        }
        return retornar
    }

    //ENVIAR STRING PELO MÉTODO POST
    fun sendHTTPData(contexto: Context, urlpath: String, jsonString: String,NomeFucaoRetornoJson: (String?) -> Unit): Unit {
    // Without a Wi-Fi, cellular or Ethernet network, only an alert is shown and the callback is
    // never called.
    if(!ConexaoDisponivel(contexto)){
        meualert(contexto,"Acessando Web","Sem Conexao com a a Internet","OK")
    }else{
    try {

        var url: URL? = null
        // A malformed URL throws here, on the calling thread, and is handled by the outer catch.
        url = URL(urlpath)
        doAsync(){
            try {
                var conection: HttpURLConnection = url!!.openConnection() as HttpURLConnection
                conection.setRequestMethod("POST")
                conection.setRequestProperty("Content-type","application/json")
                conection.setDoOutput(true)
                // Connecting gives up after 3 seconds; the background catch then passes null to
                // the callback.
                conection.setConnectTimeout(3000)
                // Content-length is the UTF-8 byte count, not the character count, so a character
                // such as ç counts as two bytes.
                conection.setRequestProperty("Content-length",jsonString.toByteArray().size.toString())
                val jsonOutput: OutputStream = conection.getOutputStream()
                jsonOutput.write(jsonString.toByteArray())
                // getResponseCode sends the request and waits for the status line.
                val postResponse: Int = conection.getResponseCode()

                // Only status 200 reads the body. Any other code reaches the callback as text such
                // as "Erro ==> 500".
                if (postResponse == HttpURLConnection.HTTP_OK) {
                    val result = StringBuilder()
                    val bufferReader: BufferedReader = BufferedReader(InputStreamReader(conection.getInputStream()))
                    var line: String? =""
                    // The first pass appends the initial empty string. After that, lines are
                    // joined without separators until readLine returns null or an empty line.
                    do {
                        line?.let { result.append(it) }
                        line = bufferReader.readLine()
                    } while (!line.isNullOrEmpty())

                    uiThread { NomeFucaoRetornoJson(result.toString()) }
                } else{

                    uiThread { NomeFucaoRetornoJson("Erro ==> ${postResponse.toString()}") }
                }
            } catch (e: Exception) {
                // No answer from the server: the callback gets null, as for a failed connection.
                uiThread { NomeFucaoRetornoJson(null) }
            }
        }

    } catch (e: Exception) {
        // Setup errors show a dialog and also pass the exception text, not null, to the callback
        // on the calling thread.
        meudialogfragment(contexto,"ERRO",e.toString())
        NomeFucaoRetornoJson(e.toString())
    }
    }



}//FIM


}//fim classe biblioteca
