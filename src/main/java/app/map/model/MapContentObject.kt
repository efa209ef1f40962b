package app.map.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import mobi.garlavel.map.clustering_exp.models.MapSimpleObject

/**
 * One marker of the map as the clustering library takes it. Two objects with the same type and
 * id are the same marker, so a repeated answer does not add it twice.
 */
class MapContentObject(
    val id: String,
    val type: String,
    private val latLng: LatLng,
    val iconUrl: String?,
) : ClusterItem {

    /** Set for objects of a large new batch; lifts content markers above the others. */
    var isHighlighted: Boolean = false

    override fun getPosition(): LatLng = latLng

    override fun getTitle(): String? = null

    override fun getSnippet(): String? = null

    override fun equals(other: Any?): Boolean =
        other is MapContentObject && other.id == id && other.type == type

    override fun hashCode(): Int = 31 * id.hashCode() + type.hashCode()
}

/** The renderer's name for the same marker. */
typealias MapClusterItem = MapContentObject

val MapContentObject.isContent: Boolean get() = type == "c"

val MapContentObject.isUser: Boolean get() = type == "u"

/** An anonymous user's marker. */
val MapContentObject.isUserRecord: Boolean get() = type == "a"

fun MapSimpleObject.toMapContentObject(): MapContentObject =
    MapContentObject(id, type, LatLng(lat, lng), url)
