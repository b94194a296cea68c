/*
 * Shows a Google map with a route from the device's current location to fixed destination
 * coordinates. onCreate checks four permissions and requests the map asynchronously. When the map
 * is ready, onMapReady sets up the gestures and, only with all permissions granted, asks veldetia
 * for the current position, passing ajustaminhalocalizacaonomapa as the callback. That callback
 * asks veldetia.buscarrota for a route, whose JSON comes back to buildJSONRouteToMap to be drawn.
 * If the permissions are granted later, onRequestPermissionsResult runs onMapReady again. The
 * toolbar only toggles the zoom controls.
 */
package dradevio.gigaflexinternet.ordembaixaemcampo

import VeldeTia.veldetia

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng

class comoacharnossaempresa : AppCompatActivity(),OnMapReadyCallback {

    /**
     * Returns true only when all four permissions are granted. Otherwise it requests all four
     * together under code 42, the code onRequestPermissionsResult matches, and returns false.
     * Because both onCreate and onMapReady call it, either of them can issue the request.
     */
    fun checkPermissions(): Boolean {
        if ((ContextCompat.checkSelfPermission(contexto, permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) &&
            (ContextCompat.checkSelfPermission(contexto, permission.INTERNET) ==
                    PackageManager.PERMISSION_GRANTED) &&
            (ContextCompat.checkSelfPermission(contexto, permission.ACCESS_NETWORK_STATE) ==
                    PackageManager.PERMISSION_GRANTED) &&
            (ContextCompat.checkSelfPermission(contexto, permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED)
        ) {
            return true
        }

        requestPermissions()
        return false
    }

    fun requestPermissions() {

        ActivityCompat.requestPermissions(this, arrayOf(
            permission.ACCESS_FINE_LOCATION,
            permission.INTERNET,
            permission.ACCESS_COARSE_LOCATION,
            permission.ACCESS_NETWORK_STATE
        ), 42)
    }
    /**
     * Assigned only in onMapReady, so the zoom menu items and buildJSONRouteToMap depend on the
     * map being ready first.
     */
    private lateinit var mMap: GoogleMap
    lateinit var contexto:Context
    lateinit var minhaactivity: AppCompatActivity
    lateinit var LatLngGifaflex: LatLng
    var ZoomMapa=10.0f
    var permissaook: Boolean=false



    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = getMenuInflater()
        inflater.inflate(R.menu.toolbar_menu_mapa_empresa, menu)
        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Zoom controls start hidden in onMapReady; these two items only flip that flag on the
            // live map.
            R.id.esconderzoom-> {

                mMap.uiSettings.isZoomControlsEnabled = false
                true
            }
            R.id.mostrarzoom-> {

                mMap.uiSettings.isZoomControlsEnabled = true
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comoacharnossaempresa)
        contexto=this
        minhaactivity = this
        supportActionBar!!.setTitle("")
        supportActionBar!!.setSubtitle("")
        supportActionBar!!.elevation=4.0F

        // The return value is ignored here: the call just starts the permission request early, and
        // the real check happens in onMapReady.
        checkPermissions()
        try {

            // A missing fragment or one of another type makes this cast throw, and the error is
            // shown as a Toast instead of crashing.
            val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            mapFragment.getMapAsync(this)
        }catch (e:Exception){
            Toast.makeText(contexto,e.toString(), Toast.LENGTH_LONG).show()
        }


    }
    /**
     * Clearing first removes any earlier route, so a replayed onMapReady leaves only one route
     * drawn.
     */
    fun buildJSONRouteToMap(JSONRoutesResult:String?) {
        mMap.clear()
        veldetia.buildJSONRouteToMap(contexto,JSONRoutesResult,mMap,"empresa")
    }

    fun ajustaminhalocalizacaonomapa(latlngminhalocalizacao:LatLng?){
        // A null location means the lookup failed, so only a Toast is shown and no route is
        // requested.
        if(latlngminhalocalizacao==null)
            Toast.makeText(contexto,"Falha ao Buscar sua ocalização: ", Toast.LENGTH_LONG).show()
        else {
            LatLngGifaflex=LatLng(-22.608804,-43.1745956)
            veldetia.buscarrota(contexto, latlngminhalocalizacao, LatLngGifaflex, ::buildJSONRouteToMap)

        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap.uiSettings.isZoomControlsEnabled = false
        mMap.uiSettings.isRotateGesturesEnabled = true
        mMap.uiSettings.isScrollGesturesEnabled = true
        mMap.uiSettings.isTiltGesturesEnabled = true

        // Location is requested only when all four permissions are already granted. Otherwise the
        // route is built once onRequestPermissionsResult reports them granted.
        if (checkPermissions()) {
            veldetia.PegarLocalizacaoAtual(contexto,minhaactivity,::ajustaminhalocalizacaonomapa)

        }else{//permissao nao esta ok

            Toast.makeText(contexto,"SEM PERMISSAO ", Toast.LENGTH_LONG).show()

        }



    }

    // Runs the map setup again once the user grants the permissions that were missing when the map
    // became ready.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, as when the request is interrupted, or any denied permission
        // leaves the map without a route. The isInitialized check skips the replay while the map
        // is not ready; onMapReady will then run later and check again by itself.
        if (requestCode == 42 && ::mMap.isInitialized && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) onMapReady(mMap)
    }
}
