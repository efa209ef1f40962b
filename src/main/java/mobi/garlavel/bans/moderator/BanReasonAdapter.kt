package mobi.garlavel.bans.moderator

import banreason.BanReason
import co.briroto.x.R

/** The reasons a moderator may ban for, as rows of the ban-reason screen. */
class BanReasonAdapter(
    reasons: List<BanReason>,
    private val listener: Listener
) : BanOptionAdapter<BanReason>(reasons) {

    fun interface Listener {
        fun onReasonClick(reason: BanReason)
    }

    override fun labelOf(option: BanReason): Int = when (option) {
        BanReason.ABUSE -> R.string.ban_reason_label_abuse
        BanReason.BOT_SPAM -> R.string.ban_reason_label_bot_spam
        BanReason.CHILD_PORNOGRAPHY -> R.string.ban_reason_label_child_pornography
        BanReason.DEATH_GORE -> R.string.ban_reason_label_death_gore
        BanReason.HARDCORE -> R.string.ban_reason_label_hardcore
        BanReason.HATE_SPEECH -> R.string.ban_reason_label_hate_speech
        BanReason.TREATS -> R.string.ban_reason_label_treats
        BanReason.OTHER -> R.string.ban_reason_label_other
    }

    override fun onPicked(option: BanReason) = listener.onReasonClick(option)
}
