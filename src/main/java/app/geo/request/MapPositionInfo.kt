/*
 * Pairs a map's visible region with its zoom and camera target.
 */
package app.geo.request

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion

data class MapPositionInfo(val visibleRegion: VisibleRegion, val zoom: Float, val cameraPos: LatLng)
