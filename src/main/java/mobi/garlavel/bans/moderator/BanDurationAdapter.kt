package mobi.garlavel.bans.moderator

import ban2.BanDuration

/** The ban lengths a moderator may pick, as rows of the ban-duration screen. */
class BanDurationAdapter(
    durations: List<BanDuration>,
    private val listener: Listener
) : BanOptionAdapter<BanDuration>(durations) {

    fun interface Listener {
        fun onDurationClick(type: BanDuration)
    }

    override fun labelOf(option: BanDuration): Int = option.getResourceId()

    override fun onPicked(option: BanDuration) = listener.onDurationClick(option)
}
