package mobi.garlavel.map.clustering_exp.models

/**
 * One object of the map answer as the backend sends it: [type] "c" for content, "u" for a user,
 * "a" for an anonymous user; [url] is the icon picture, missing when there is none.
 */
data class MapSimpleObject(
    val id: String = "",
    val type: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val url: String? = null,
)
