// Stand-in for Play services GoogleMap and camera classes, because the served maps library needs the Google Play services app; keeps what is set.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

class GoogleMap {
    val markers = ArrayList<Marker>()
    val polylines = ArrayList<Polyline>()
    var cameraLatLng: LatLng? = null
        private set
    var cameraZoom: Float? = null
        private set
    @get:JvmName("uiSettingsK")
    val uiSettings = UiSettings()

    fun getUiSettings(): UiSettings = uiSettings

    fun clear() {
        markers.clear()
        polylines.clear()
    }

    /**
     * Accepts options without a position, whereas the real addMarker throws when no position was
     * set.
     */
    fun addMarker(options: MarkerOptions): Marker = Marker(options.position, options.title, options.icon).also { markers.add(it) }

    fun addPolyline(options: PolylineOptions): Polyline =
        Polyline(ArrayList(options.points), options.width, options.color, options.isGeodesic).also { polylines.add(it) }

    fun moveCamera(update: CameraUpdate) {
        update.latLng?.let { cameraLatLng = it }
        update.zoom?.let { cameraZoom = it }
    }

    /**
     * Moves the camera at once, whereas the real GoogleMap animates it over time.
     */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)
}

class UiSettings {
    @set:JvmName("mudarZoomControls")
    var isZoomControlsEnabled = true
    @set:JvmName("mudarRotateGestures")
    var isRotateGesturesEnabled = true
    @set:JvmName("mudarScrollGestures")
    var isScrollGesturesEnabled = true
    @set:JvmName("mudarTiltGestures")
    var isTiltGesturesEnabled = true

    fun setZoomControlsEnabled(ativo: Boolean) { isZoomControlsEnabled = ativo }
    fun setRotateGesturesEnabled(ativo: Boolean) { isRotateGesturesEnabled = ativo }
    fun setScrollGesturesEnabled(ativo: Boolean) { isScrollGesturesEnabled = ativo }
    fun setTiltGesturesEnabled(ativo: Boolean) { isTiltGesturesEnabled = ativo }
}

class CameraUpdate internal constructor(val latLng: LatLng?, val zoom: Float?)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate(latLng, null)

    @JvmStatic
    fun zoomTo(zoom: Float) = CameraUpdate(null, zoom)
}
