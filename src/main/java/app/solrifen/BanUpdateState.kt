package app.solrifen

import mobi.garlavel.bans.user.BanInfo

class BanUpdateState {

    private var ban: BanInfo? = null
    private val canceledBanIds: ArrayList<String> = ArrayList()

    /**
     * Returns the live list, not a copy, and callers add to it directly.
     */
    fun getCanceledBanIds(): ArrayList<String> = canceledBanIds

    fun getBan(): BanInfo? = ban

    fun setBan(ban: BanInfo?) {
        this.ban = ban
    }
}
