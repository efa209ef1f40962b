package mobi.garlavel.map.models

/** The pending location requests answer; its fields come in with the map screens. */
class GeoRequestsResponse
