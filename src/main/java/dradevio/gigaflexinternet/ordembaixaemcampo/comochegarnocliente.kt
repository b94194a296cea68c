/*
 * An activity that draws a route on a Google map from the device's current location to a customer
 * whose coordinates arrive as string extras. onCreate parses those coordinates, checks permissions
 * and asks for the map asynchronously. onMapReady sets up the map and, when permissions are
 * granted, asks veldetia.PegarLocalizacaoAtual for the location with ajustaminhalocalizacaonomapa
 * as its callback. That method hands both points to veldetia.buscarrota together with
 * buildJSONRouteToMap as the callback that draws the result. The options menu toggles zoom
 * controls and opens a dialog showing both coordinate pairs.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng

class comochegarnocliente : AppCompatActivity(), OnMapReadyCallback {

    /**
     * Assigned only in onMapReady. The zoom menu items and buildJSONRouteToMap use it directly, so
     * calling them before the map is ready throws UninitializedPropertyAccessException.
     */
    private lateinit var mMap: GoogleMap
    var latitudecliente: Double = 0.0
    var longitudecliente: Double = 0.0
    var ZoomMapa: Float = 10F
    var permissaook: Boolean = false
    /**
     * Assigned only after a location has been found. The coordinates dialog reads it inside a try,
     * so before that point the dialog shows an error toast instead of crashing.
     */
    lateinit var LatLngCliente: LatLng
    /**
     * Holds the found location as text and stays empty until a location arrives.
     */
    var latlngencontraada: String = ""
    lateinit var contexto: Context
    lateinit var minhaactivity: AppCompatActivity



    /**
     * Returns true only when all four permissions are granted. Otherwise it fires the request and
     * returns false. Both onCreate and onMapReady call it, so missing permissions can be requested
     * twice.
     */
    fun checkPermissions(): Boolean {
        if (
            ContextCompat.checkSelfPermission(
                contexto,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            ||
            ContextCompat.checkSelfPermission(
                contexto,
                Manifest.permission.INTERNET
            ) != PackageManager.PERMISSION_GRANTED
            ||
            ContextCompat.checkSelfPermission(
                contexto,
                Manifest.permission.ACCESS_NETWORK_STATE
            ) != PackageManager.PERMISSION_GRANTED
            ||
            ContextCompat.checkSelfPermission(
                contexto,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions()
            return false

        }
        return true
    }

    fun requestPermissions() {
        // Request code 42 must match the check in onRequestPermissionsResult, or a grant will not
        // restart the map setup.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE
            ),
            42
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar_menu_mapa, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.esconderzoom -> {
                mMap.uiSettings.setZoomControlsEnabled(false);
                return true
            }
            R.id.mostrarzoom -> {
                mMap.uiSettings.setZoomControlsEnabled(true);
                return true
            }
            R.id.verlatlngrotaaocliente -> {
                val dialoglayout =
                    LayoutInflater.from(contexto)
                        .inflate(R.layout.layout_dialog_latlng_rota, null)
                val builder = AlertDialog.Builder(contexto)
                builder.setView(dialoglayout)
                builder.setTitle("Coordenadas da Rota Até ao Cliente")
                // show() both creates and displays the dialog, and only then can findViewById on
                // it reach the inflated layout's views.
                val dialog = builder.show()
                try {

                    dialog.findViewById<TextView>(R.id.textlatlngminhalocalizacaocaptada)!!
                        .setText("${latlngencontraada}")

                    dialog.findViewById<TextView>(R.id.textStringlatlngcliente)!!
                        .setText("${LatLngCliente}")
                } catch (e: Exception) {
                    veldetia.meutoast(contexto, e.toString())
                }
                // This lookup is outside the try, so a layout without this button would crash
                // here.
                dialog.findViewById<ImageView>(R.id.BtnSairMeuDialogRota)!!
                    .setOnClickListener {
                        dialog.dismiss()
                    }
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comoacharnossaempresa)
        contexto = this
        minhaactivity = this
        // Both extras must be present and numeric strings, such as "-23.5". A missing extra throws
        // NullPointerException, a non-numeric one throws NumberFormatException, and either ends
        // onCreate.
        latitudecliente = intent.getStringExtra("latitudecliente")!!.toDouble()
        longitudecliente = intent.getStringExtra("longitudecliente")!!.toDouble()
        supportActionBar!!.title = ""
        supportActionBar!!.subtitle = ""
        supportActionBar!!.elevation = 4.0F
        checkPermissions()
        try {
            // The cast fails when R.id.map is absent or is not a SupportMapFragment. The error is
            // only shown as a toast, and the map then never loads.
            var mapFragment = supportFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment
            mapFragment.getMapAsync(this)
        } catch (e: Exception) {
            Toast.makeText(contexto, e.toString(), Toast.LENGTH_LONG).show()
        }
    }

    fun buildJSONRouteToMap(data: String?) {
        // Clearing first makes a new route replace any earlier drawing instead of stacking on top
        // of it.
        mMap.clear()
        veldetia.buildJSONRouteToMap(contexto, data, mMap, "cliente")
    }

    fun ajustaminhalocalizacaonomapa(latlngminhalocalizacao: LatLng?) {
        if (latlngminhalocalizacao == null) {
            Toast.makeText(
                contexto,
                "Falha ao Buscar sua ocalização: ",
                Toast.LENGTH_LONG
            ).show()
        } else {
            // Built here, together with latlngencontraada, so the dialog's two values are filled
            // at the same moment.
            LatLngCliente = LatLng(latitudecliente, longitudecliente)
            latlngencontraada = latlngminhalocalizacao.toString()
            veldetia.buscarrota(
                contexto = contexto,
                Start = latlngminhalocalizacao,
                Dest = LatLngCliente,
                NomeFucaoRetorno = this::buildJSONRouteToMap
            )
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        googleMap.uiSettings.setZoomControlsEnabled(false);
        mMap.uiSettings.setRotateGesturesEnabled(true)
        mMap.uiSettings.setScrollGesturesEnabled(true)
        mMap.uiSettings.setTiltGesturesEnabled(true)
        // Location is only fetched when every permission is granted, here or, after the request,
        // in onRequestPermissionsResult.
        if (checkPermissions()) {
            veldetia.PegarLocalizacaoAtual(
                contexto = contexto,
                minhaactivity = minhaactivity,
                funcaoretono = this::ajustaminhalocalizacaonomapa
            )
        } else {
            Toast.makeText(contexto, "SEM PERMISSAO ", Toast.LENGTH_LONG).show()
        }
    }

    // Runs the map setup again once the user grants the permissions that were missing when the map
    // became ready.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Acts only on code 42, only once the map exists and only when every requested permission
        // was granted. An empty grantResults, which happens when the request is interrupted, is
        // ignored. A grant that arrives before the map is ready is picked up by onMapReady's own
        // check.
        if (requestCode == 42 && ::mMap.isInitialized && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) onMapReady(mMap)
    }
}
