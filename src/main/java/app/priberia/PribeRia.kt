/*
 * Checks a user's bans for a content ban, meaning a ban whose type BanType.fromType maps to
 * CONTENT.
 */
package app.priberia

import app.bans.BanType
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.content.UserBan

object PribeRia {

    private val contentBanPredicate: (UserBan) -> Boolean = { it.isContentBan() }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getContentBanUntil(user: User): Long? {
        // The first content ban in list order wins. The result is null when the user has no
        // content ban.
        return user.bans.firstOrNull(contentBanPredicate)?.dateUntilSec
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun hasContentBan(user: User): Boolean {
        return user.bans.isNotEmpty() && user.bans.any(contentBanPredicate)
    }

    private fun UserBan.isContentBan(): Boolean {
        return BanType.CONTENT == BanType.fromType(type)
    }
}
