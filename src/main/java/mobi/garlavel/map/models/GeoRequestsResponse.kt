package mobi.garlavel.map.models

/** The pending location requests. */
class GeoRequestsResponse(val items: ArrayList<GeoRequest> = ArrayList())
