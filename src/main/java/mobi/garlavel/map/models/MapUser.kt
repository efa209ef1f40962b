package mobi.garlavel.map.models

import mobi.garlavel.rest.content.User

/**
 * A user of a map cluster: [type] is "user" for one whose location the viewer may see, "anon_user"
 * for one who must first be asked; [requestStatus] tracks that ask ("none", "sent", "rejected").
 */
class MapUser(
    val user: User = User(),
    val type: String = "user",
    var requestStatus: String = "none",
)
