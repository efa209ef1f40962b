package app.bantext

import android.content.Context
import app.bans.BanType
import co.briroto.x.R
import mobi.garlavel.bans.user.BanInfo

/**
 * Texts of the ban popup and the ban screens: the reason templates take the ban reason as their
 * single argument, so every caller formats them the same way.
 */
object BanTextFormatter {

    @JvmStatic
    fun formatReasonTemplate(context: Context, ban: BanInfo): String = getBanReasonFormat(context, ban)

    @JvmStatic
    fun getBanReasonFormat(context: Context, ban: BanInfo): String = context.getString(
        when (ban.type) {
            BanType.CONTENT, BanType.REPUB -> R.string.ban_reason_content
            BanType.COMMENT -> R.string.ban_reason_comment
            else -> R.string.ban_reason_account
        }
    )

    /** The ban's own text when the backend sent one, else its reason in the type's template. */
    @JvmStatic
    fun formatBanText(context: Context, ban: BanInfo): String =
        ban.banText ?: String.format(getBanReasonFormat(context, ban), ban.reason)

    @JvmStatic
    fun formatStrikeText(context: Context, ban: BanInfo, strikeCount: Int): String =
        context.getString(R.string.strike_count_reason, strikeCount, ban.reason)

    @JvmStatic
    fun getStrikeText(context: Context): String = context.getString(R.string.strike_received)

    @JvmStatic
    fun getStrikeReasonFormat(context: Context): String = context.getString(R.string.strike_reason)

    @JvmStatic
    fun format(context: Context): String = getStrikeText(context)
}
