package app.feed3

/**
 * Told when an overlay over the feed (the swipe intro, a ban popup) is shown or hidden, so the
 * gallery can hold its dialogs and playback while the overlay covers it.
 */
fun interface OverlayVisibilityCallback {
    fun onVisibilityChanged(shown: Boolean)
}
