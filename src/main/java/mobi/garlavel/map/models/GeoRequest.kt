package mobi.garlavel.map.models

import mobi.garlavel.rest.content.User

/** A pending request of [user] to see the viewer's location. */
class GeoRequest(val user: User = User())
