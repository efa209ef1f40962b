package mobi.garlavel.bans.user

/** One strike against the user, as the backend's strike endpoint returns it. */
class Strike(val id: String? = null, val type: String? = null)
