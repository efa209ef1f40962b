/*
 * Grows a map bounds box around its own centre by a factor, for example to cover more than the
 * visible area.
 */
package app.geo.request

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

fun LatLngBounds.expandBounds(percentage: Double): LatLngBounds {
	val southWest = southwest
	val northEast = northeast

	val latDif = northEast.latitude - southWest.latitude
	val lonDif = northEast.longitude - southWest.longitude

	// Each side moves out by span × (percentage − 1). So a 10° latitude span with percentage 1.5
	// gains 5° on each side and becomes 20°, while a percentage of 1 leaves the bounds unchanged.
	val topRight =
		LatLng(northEast.latitude + latDif * (percentage - 1), northEast.longitude + lonDif * (percentage - 1))
	val bottomLeft =
		LatLng(southWest.latitude - latDif * (percentage - 1), southWest.longitude - lonDif * (percentage - 1))

	return LatLngBounds.builder()
		.include(topRight)
		.include(bottomLeft)
		.build()
}
