package mobi.garlavel.map.clustering_exp.models

/** The box the backend answered for, by its bottom-left and top-right corners. */
data class MapBackendLatLngBox(
    val latBottomLeft: Double = 0.0,
    val lngBottomLeft: Double = 0.0,
    val latTopRight: Double = 0.0,
    val lngTopRight: Double = 0.0,
)
