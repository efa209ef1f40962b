package mobi.garlavel.map.clustering_exp.models

/** The map objects answer; its fields come in with the map screens. */
class MapSimpleObjectsResponse
