package solrifen

/** The bans list the backend returns for the current user (getBans); kept plain until its screens come in. */
class BanListResponse(val bans: List<mobi.garlavel.bans.user.Ban>? = null)
