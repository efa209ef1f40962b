package mobi.garlavel.map.clustering_exp.models

/** The content ids the map asks the backend for. */
class MapContentIds(val ids: List<String> = emptyList())
