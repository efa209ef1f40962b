package p.haeg.adapters

/**
 * The polling durations a [DynamicPoller] saw on earlier runs under the same stats key (stored as JSON), so that
 * the next poller for that key starts waiting about as long as the value took to appear before.
 */
class PollerState {
    private val durations: MutableList<Long> = mutableListOf()

    /** Keeps [duration] among the last [MAX_DURATIONS] durations. */
    fun addDuration(duration: Long) {
        durations.add(duration)
        while (durations.size > MAX_DURATIONS) durations.removeAt(0)
    }

    /** The average of the saved durations, or [defaultDuration] while none is saved. */
    fun getDuration(defaultDuration: Long): Long =
        if (durations.isEmpty()) defaultDuration else durations.average().toLong()

    private companion object {
        const val MAX_DURATIONS = 10
    }
}
