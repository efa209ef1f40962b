/*
 * Holds the current ban and a mutable list of cancelled ban ids, which callers change directly
 * through the getter.
 */
package app.solrifen

import javax.inject.Inject
import mobi.garlavel.bans.user.BanInfo

class BanUpdateState @Inject constructor() {

    private var ban: BanInfo? = null
    private val canceledBanIds: ArrayList<String> = ArrayList()

    fun getCanceledBanIds(): ArrayList<String> = canceledBanIds

    fun getBan(): BanInfo? = ban

    fun setBan(ban: BanInfo?) {
        this.ban = ban
    }
}
