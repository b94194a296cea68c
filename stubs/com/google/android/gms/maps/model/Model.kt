// Stand-in for Play services map model classes, because the served maps library needs the Google Play services app.
package com.google.android.gms.maps.model

/**
 * Keeps the coordinates as given, whereas the real LatLng clamps latitude to -90..90 and wraps
 * longitude into -180..180.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double) {
    override fun toString() = "lat/lng: ($latitude,$longitude)"
}

class BitmapDescriptor internal constructor(val resourceId: Int)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromResource(resourceId: Int) = BitmapDescriptor(resourceId)
}

class MarkerOptions {
    var position: LatLng? = null
        private set
    var title: String? = null
        private set
    var icon: BitmapDescriptor? = null
        private set

    fun position(latLng: LatLng): MarkerOptions { position = latLng; return this }
    fun title(texto: String?): MarkerOptions { title = texto; return this }
    fun icon(descritor: BitmapDescriptor?): MarkerOptions { icon = descritor; return this }
}

class Marker internal constructor(val position: LatLng?, val title: String?, val icon: BitmapDescriptor?)

class PolylineOptions {
    val points = ArrayList<LatLng>()
    var width = 10f
        private set
    var color = 0xff000000.toInt()
        private set
    var isGeodesic = false
        private set

    fun add(vararg pontos: LatLng): PolylineOptions { points.addAll(pontos); return this }
    fun width(largura: Float): PolylineOptions { width = largura; return this }
    fun color(cor: Int): PolylineOptions { color = cor; return this }
    fun geodesic(geodesica: Boolean): PolylineOptions { isGeodesic = geodesica; return this }
}

class Polyline internal constructor(val points: List<LatLng>, val width: Float, val color: Int, val isGeodesic: Boolean)
