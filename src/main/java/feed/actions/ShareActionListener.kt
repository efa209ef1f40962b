package feed.actions

/** Hears which action the user picked on a share sheet; the sheet itself does not act on it. */
fun interface ShareActionListener {
    fun onActionSelected(action: FeedAction)
}
