package mobi.garlavel.map.models

/** The users shown on the map. */
class MapUsersResponse(val users: List<mobi.garlavel.rest.content.User>? = null)
