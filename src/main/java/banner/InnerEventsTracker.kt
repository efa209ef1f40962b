package banner

/** An ad that reports its own and third-party impressions (an MPX ad), so the mediation must not count them. */
interface InnerEventsTracker {
    fun isMpx(): Boolean
}
