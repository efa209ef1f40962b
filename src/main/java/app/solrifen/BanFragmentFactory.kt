/*
 * For a ban, picks the fragment that shows it and the Parcelable that fragment receives. Strikes
 * and content bans get the content variant, comment bans get the comment variant, and other types
 * get the access fragment with no Parcelable.
 */
package app.solrifen

import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.bans.BanType
import mobi.garlavel.bans.unification.BanAccessFragment
import mobi.garlavel.bans.user.BanCommentFragment
import mobi.garlavel.bans.user.BanContentFragment
import mobi.garlavel.bans.user.BanInfo
import mobi.garlavel.bans.user.StrikeInfo

fun getBanParcelable(ban: BanInfo): Parcelable? {
    return when {
        // StrikeInfo is matched before the type check, so a strike takes the content path whatever
        // its type.
        ban is StrikeInfo -> ban.contentParcelable()
        ban.type == BanType.CONTENT -> ban.contentParcelable()
        ban.type == BanType.COMMENT -> ban.commentParcelable()
        else -> null
    }
}

fun createBanFragment(ban: BanInfo): Fragment {
    return when {
        ban is StrikeInfo -> BanContentFragment()
        ban.type == BanType.CONTENT -> BanContentFragment()
        ban.type == BanType.COMMENT -> BanCommentFragment()
        else -> BanAccessFragment()
    }
}
