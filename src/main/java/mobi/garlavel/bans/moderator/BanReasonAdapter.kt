package mobi.garlavel.bans.moderator

import banreason.BanReason

/** The reasons a moderator may ban for, as rows of the ban-reason screen. */
class BanReasonAdapter(
    reasons: List<BanReason>,
    private val listener: Listener
) : BanOptionAdapter<BanReason>(reasons) {

    fun interface Listener {
        fun onReasonClick(reason: BanReason)
    }

    override fun labelOf(option: BanReason): Int = option.reasonRes

    override fun onPicked(option: BanReason) = listener.onReasonClick(option)
}
