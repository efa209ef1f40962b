package mobi.garlavel.map.models

/** The users of a map cluster. */
class MapUsersResponse(val items: ArrayList<MapUser> = ArrayList())
