/*
 * Wraps a Google map for choosing a location. attachMap stores the preferred point and creates the
 * fused location client, then asks for the map asynchronously. When the map arrives, setupMap
 * configures gestures and the location layer. It then moves the camera to the preferred point, or
 * to the device's last known location, and only after that marks the map ready. attachMap must run
 * before moveToCurrentLocation, because the location client is lateinit and is set only there.
 */
package app.geomap

import javax.inject.Inject
import android.annotation.SuppressLint
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng

class ContentMapController @Inject constructor() {

    /**
     * Set only at the end of setupMap; until then getCurrentTarget returns null rather than
     * touching the lateinit map.
     */
    private var mapReady = false
    private lateinit var map: GoogleMap
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Holds the preferred point from attachMap until the asynchronous map callback can use it.
     */
    private var pendingLatLng: LatLng? = null

    private fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        setupMap()
    }

    private fun moveToInitialPosition(preferredLatLng: LatLng?) {
        if (preferredLatLng != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(preferredLatLng, 15f))
        } else {
            // Zoom is not kept here, so the last known location is shown at zoom 15; that result
            // arrives later, after mapReady is already true.
            moveToCurrentLocation(false)
        }
    }

    private fun setupMap() {
        map.uiSettings.isRotateGesturesEnabled = false
        map.isMyLocationEnabled = true
        map.uiSettings.isMyLocationButtonEnabled = false
        // Runs before mapReady is set, so the camera is already placed when callers can first read
        // the target.
        moveToInitialPosition(pendingLatLng)
        mapReady = true
    }

    fun attachMap(mapView: MapView, preferredLatLng: LatLng?) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mapView.context)
        pendingLatLng = preferredLatLng
        // Nothing is configured until this callback fires; the map field stays uninitialized until
        // then.
        mapView.getMapAsync(::onMapReady)
    }

    fun getCurrentTarget(): LatLng? {
        if (!mapReady) {
            return null
        }
        return map.cameraPosition.target
    }

    @SuppressLint("MissingPermission")
    fun moveToCurrentLocation(
        keepZoom: Boolean,
        withAnim: Boolean = false,
        failCallback: (() -> Unit)? = null
    ) {
        // lastLocation can succeed with a null location, for example when no fix is cached, so
        // both paths below report failure.
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            if (location == null) {
                failCallback?.invoke()
            } else {
                // keepZoom true only recenters at the current zoom; false also sets zoom 15.
                val update = if (keepZoom) {
                    CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude))
                } else {
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(location.latitude, location.longitude), 15f
                    )
                }
                // Guards against a location result arriving before the map callback has assigned
                // the map, such as a my-location click during startup.
                if (!::map.isInitialized) {
                    return@addOnSuccessListener
                }
                if (withAnim) {
                    map.animateCamera(update)
                } else {
                    map.moveCamera(update)
                }
            }
        }.addOnFailureListener {
            failCallback?.invoke()
        }
    }
}
