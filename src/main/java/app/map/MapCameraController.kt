/*
 * Controls a Google map's camera: it receives the map from a MapView, configures it, centers it on
 * the last known device location and publishes camera positions as RxJava streams. attachMapView
 * must run first, because the map, the location client and the ready subject are lateinit and are
 * set there. Moves and location lookups are skipped until the map callback sets isMapReady.
 */
package app.map

import app.geo.request.GeoCriterion
import app.geo.request.MapPositionInfo
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class MapCameraController(private val geoCriterion: GeoCriterion) {
    
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    lateinit var map: GoogleMap
        private set
    
    var isMapReady: Boolean = false
        private set
    
    private val cameraIdleSubject: PublishSubject<MapPositionInfo> = PublishSubject.create()
    
    /**
     * Recreated on every attachMapView call, so callers must subscribe after attaching; finish
     * completes the current instance.
     */
    lateinit var onMapReadySubject: BehaviorSubject<Boolean>

    fun attachMapView(mapView: MapView) {
        this.onMapReadySubject = BehaviorSubject.create()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mapView.context)

        mapView.getMapAsync {
            // The map is set and configured before isMapReady becomes true. Centering comes after
            // that flag because it returns early otherwise, and the ready signal is sent last.
            this.map = it
            setupMap()
            
            isMapReady = true
            centerOnLocation()
            onMapReadySubject.onNext(true)
        }
    }
    
    fun finish() {
        this.onMapReadySubject.onComplete()
    }
    
    /**
     * Requires the map to be set; calling this earlier throws for the uninitialized lateinit
     * property.
     */
    fun getCameraState(): MapPositionInfo =
        MapPositionInfo(map.getProjection().getVisibleRegion(),map.cameraPosition.zoom, map.cameraPosition.target)


    /**
     * Emits only the last position of a burst: idle events at 0 and 400 ms with the default 1000
     * ms delay yield one emission, the second, at about 1400 ms.
     */
    fun observeDebouncedCamera(delay: Long = 1000L): Observable<MapPositionInfo> = cameraIdleSubject
        .debounce(delay, TimeUnit.MILLISECONDS)
    
    private fun moveCameraTo(
        animate: Boolean,
        center: LatLng,
        zoom: Float?
    ) {
        if (!isMapReady) return

        if (zoom != null) {
            if (animate) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(center,zoom))
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(center,zoom))
            }
        } else {
            if (animate) {
                map.animateCamera(CameraUpdateFactory.newLatLng(center))
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLng(center))
            }
        }
    }
    
    private fun centerOnLocation() {
        moveToLastLocation(animate = false)
    }

    private fun setupMap() {
        if (geoCriterion.isLocationActive) map.isMyLocationEnabled = true
        map.setMinZoomPreference(3.9f)
        map.uiSettings.isRotateGesturesEnabled = false
        map.setOnCameraIdleListener { emitCameraIdle() }
        map.uiSettings.setMyLocationButtonEnabled(false)
    }
    
    private fun emitCameraIdle() {
        cameraIdleSubject.onNext(getCameraState())
    }
    
    fun moveToLastLocation(
        zoomLevel: Float? = null,
        animate: Boolean,
        failCallback: (() -> Unit)? = null
    ) {
        if (!isMapReady) return
        // Runs asynchronously. A null location calls failCallback; otherwise the camera moves to
        // that location at zoomLevel, or at 15 when none is given.
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            if (location == null) {
                failCallback?.invoke()
            } else {
                moveCameraTo(animate, LatLng(location.latitude, location.longitude), zoomLevel ?: 15f)
            }
        }
    }

    companion object
}
