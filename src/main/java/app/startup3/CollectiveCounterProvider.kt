package app.startup3

import javax.inject.Inject

/**
 * The collective feed's unread counter state shared by the screens: whether the counter should be
 * refreshed (set when the user comes back after a long absence) and whether it is shown.
 */
class CollectiveCounterProvider @Inject constructor() {
    @Volatile
    var isRefreshRequested: Boolean = false
        private set

    @Volatile
    var isCounterVisible: Boolean = true
        private set

    fun setShouldRefresh(shouldRefresh: Boolean) {
        isRefreshRequested = shouldRefresh
    }

    fun setCounterVisible(visible: Boolean) {
        isCounterVisible = visible
    }
}
