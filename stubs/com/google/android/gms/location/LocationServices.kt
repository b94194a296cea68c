// Stand-in for Play services fused location, because the served library needs the Google Play services app; reads LocationManager.
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}

class FusedLocationProviderClient(private val context: Context) {
    val lastLocation: Task<Location>
        get() {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return try {
                Task(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER))
            } catch (e: SecurityException) {
                Task(null, e)
            }
        }
}
