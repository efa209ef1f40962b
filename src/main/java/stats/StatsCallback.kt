package stats

/** Told by [StatsDispatcher] that stats may be sent now. */
fun interface StatsCallback {
    fun onReady()
}
