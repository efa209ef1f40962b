package app.explore.search

/** Told when the explore search is left (back arrow or back press), so the feed comes back. */
fun interface SearchCloseListener {
    fun onClose()
}
