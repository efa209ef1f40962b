/*
 * Declares the lifecycle hooks and ad-state setters that together decide whether a fullscreen ad
 * may be shown.
 */
package ads.fullscreen

import android.app.Activity

interface FullscreenAdGate {
    fun onAppStarted()
    fun onAppPaused()
    fun recordStopTime()
    fun isAdLoaded(): Boolean
    fun setAdShown(isShowed: Boolean)
    fun setAdLoaded(isLoaded: Boolean)
    fun shouldShowAd(activity: Activity, isColdAdFromCache: Boolean): Boolean
    fun onStopped()
    fun resetStopCount()
    fun resetPauseIfExpired()
}
