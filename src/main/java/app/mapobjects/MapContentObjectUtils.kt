package app.mapobjects

import app.map.model.MapContentObject
import app.map.model.isContent
import mobi.garlavel.map.clustering_exp.models.MapSimpleObject

/** Helpers the map screen uses on its markers. */
object MapContentObjectUtils {

    /** Null (an empty selection) is not content. */
    fun isContent(obj: MapContentObject?): Boolean = obj?.isContent == true

    /** The marker as the backend names it, the form the map cache stores. */
    fun toId(obj: MapContentObject): MapSimpleObject =
        MapSimpleObject(obj.id, obj.type, obj.position.latitude, obj.position.longitude, obj.iconUrl)
}
