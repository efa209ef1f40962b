package mobi.garlavel.map.clustering_exp.models

/** The map objects answer: the objects found and the box they were looked up in. */
class MapSimpleObjectsResponse(
    val items: ArrayList<MapSimpleObject> = ArrayList(),
    val box: MapBackendLatLngBox = MapBackendLatLngBox(),
)
