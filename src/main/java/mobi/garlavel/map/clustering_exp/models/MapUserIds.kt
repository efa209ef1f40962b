package mobi.garlavel.map.clustering_exp.models

/** The user ids the map asks the backend for. */
class MapUserIds(val ids: List<String> = emptyList())
