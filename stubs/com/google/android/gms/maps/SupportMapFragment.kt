// Stand-in for Play services SupportMapFragment, because the served maps library needs the Google Play services app.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class SupportMapFragment : Fragment() {
    private val mapa = GoogleMap()
    private val pendentes = ArrayList<OnMapReadyCallback>()

    /**
     * Returns an empty FrameLayout, so nothing is drawn; the real fragment shows a map view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pendentes.forEach { entregar(it) }
        pendentes.clear()
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        if (view != null) entregar(callback) else pendentes.add(callback)
    }

    private fun entregar(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(mapa) }
    }
}
