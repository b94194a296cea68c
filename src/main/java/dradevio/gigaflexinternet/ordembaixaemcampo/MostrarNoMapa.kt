/*
 * Shows a client's destination on a Google map as a single custom marker. onCreate reads the
 * coordinate string from the launching intent, asks for location and network permissions and
 * requests the map asynchronously. onMapReady stores the map and sets its gestures; if all four
 * permissions are granted, it parses the string and calls ajustaminhalocalizacaonomapa to place
 * the marker and move the camera. When permissions were missing, onRequestPermissionsResult reruns
 * onMapReady once they are granted. The options menu shows or hides the map's zoom buttons, so it
 * depends on onMapReady having set mMap.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class MostrarNoMapa : AppCompatActivity(), OnMapReadyCallback {


    /**
     * Set only in onMapReady; any use before the map is ready throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMap: GoogleMap
    var permissaook = false
    /**
     * Holds the activity itself, assigned in onCreate before the first checkPermissions call needs
     * it.
     */
    lateinit  var contexto: Context
    /**
     * Raw destination text taken from the intent and parsed in onMapReady.
     */
    lateinit var Stringlatlngcliente: String
    lateinit var LatLngCliente: LatLng


    var ZoomMapa: Float = 10.toFloat()

    // All four permissions must be granted; otherwise they are requested
    fun checkPermissions(): Boolean {
        if (ContextCompat.checkSelfPermission(contexto,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            if (ContextCompat.checkSelfPermission(contexto,
                            Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) {

                if (ContextCompat.checkSelfPermission(contexto,
                                Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(contexto,
                                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        return true
                    }
                }
            }
        }


        // Reached when any one of the four checks fails, so each failing call issues the request
        // again.
        requestPermissions()
        return false
    }

    fun requestPermissions() {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE)

        // Code 42 is the value onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, permissions, 42)
    }



    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.toolbar_menu_mapa_empresa, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {



        when (item.itemId) {

            R.id.esconderzoom -> {
                mMap.getUiSettings().setZoomControlsEnabled(false)
                return true
            }

            R.id.mostrarzoom -> {

                mMap.getUiSettings().setZoomControlsEnabled(true)
                return true
            }


            else -> return super.onOptionsItemSelected(item)

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mostrar_no_mapa)

        contexto = this



        // Joining with an empty string turns a missing extra into the text "null", which splits
        // into one part and so places no marker.
        this.Stringlatlngcliente = ""+getIntent().getStringExtra("Stringlatlngcliente")

        var actionBar = supportActionBar
        actionBar!!.title = ""
        actionBar.subtitle = ""



        actionBar.setElevation(4.toFloat())
        // The result is ignored here; the call only starts the permission request early, and
        // onMapReady checks again.
        checkPermissions()

// Obtain the SupportMapFragment and get notified when the map is ready to be used.
        try {
            val mapFragment = supportFragmentManager
                    .findFragmentById(R.id.map) as SupportMapFragment
            mapFragment.getMapAsync(this@MostrarNoMapa)
        } catch (e: Exception) {
            Toast.makeText(contexto, e.toString(), Toast.LENGTH_LONG).show()
        }


    }


    fun ajustaminhalocalizacaonomapa(latlngminhalocalizacao: LatLng) {


        // Removes earlier markers so only the current destination is shown.
        mMap.clear()
        mMap.addMarker(MarkerOptions().position(latlngminhalocalizacao)
                .title("Destino: (" + latlngminhalocalizacao.toString() + ")")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.casa_do_cliente)))

        mMap.moveCamera(CameraUpdateFactory.newLatLng(latlngminhalocalizacao))
        // The camera first jumps to the point, then animates to a fixed zoom level of 10.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(10.toFloat()))


    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap


        // Zoom buttons start hidden, and the two menu items can show or hide them again.
        mMap.getUiSettings().setZoomControlsEnabled(false)
        mMap.getUiSettings().setRotateGesturesEnabled(true)
        mMap.getUiSettings().setScrollGesturesEnabled(true)
        mMap.getUiSettings().setTiltGesturesEnabled(true)
        if (checkPermissions()) {

            // Expected format: "latitude/longitude"
            var latliongdestino = Stringlatlngcliente.split("/")
            if (latliongdestino.size==2)
            {
                ajustaminhalocalizacaonomapa(
                        LatLng(latliongdestino[0].toDouble(), latliongdestino[1].toDouble()))
            }


        } else {
            Toast.makeText(contexto, "SEM PERMISSAO ", Toast.LENGTH_LONG).show()

        }

    }

    // Runs the map setup again once the user grants the permissions that were missing when the map
    // became ready.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 42 && ::mMap.isInitialized && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) onMapReady(mMap)
    }
}
