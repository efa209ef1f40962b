package ads.analytics2

/**
 * Hears an [AdManager] go in and out of the resumed state (screen paused, app in background, banner paused
 * by the screen), so trackers can ignore events that arrive while the ad cannot be seen.
 */
interface AdLifecycleListener {
    fun onResumeChanged(adManager: AdManager, isResumed: Boolean)
}
