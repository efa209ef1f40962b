package app.mapcache

/** Where the map camera was when the cache was written. */
data class MapCacheKey(val lat: Double, val lng: Double, val zoom: Float)
