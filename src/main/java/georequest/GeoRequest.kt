package georequest

/**
 * A location-request notification as the map shows it in its popup: [action] is the push action
 * ("location.request" when someone asks for the location, "location.request.accept" when an
 * asked user agreed), [type] the request kind, [id] the other user's id.
 */
data class GeoRequest(
    val id: String?,
    val type: String,
    val action: String,
    val text: String,
)
