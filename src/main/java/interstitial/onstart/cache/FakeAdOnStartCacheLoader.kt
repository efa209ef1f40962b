/*
 * Implements AdOnStartCacheLoader with no-op load, show and clear methods; only loadAdWithDelay
 * leaves a log line.
 */
package interstitial.onstart.cache

import android.app.Activity
import androidx.lifecycle.Lifecycle
import app.ads.nativead2.BannerAdController
import app.logging.Logger
import ads.state.AdStateProvider

class FakeAdOnStartCacheLoader : AdOnStartCacheLoader() {

    override fun loadAd(activity: Activity, lifecycle: Lifecycle) {
    }

    override fun loadAdWithDelay(activity: Activity, lifecycle: Lifecycle) {
        Logger.log("FakeAdOnStartCacheLoader loadAdWithDelay, activity = $activity")
    }

    override fun showAd(
        activity: Activity,
        lifecycle: Lifecycle,
        bannerAdController: BannerAdController,
        adPlacement: String
    ) {
    }

    override fun clearLoadedAd() {
    }

    override fun isAdAvailable(): Boolean {
       // Always false, so the inherited tryShowCachedAd also always returns false for this loader.
       return false
    }

    /**
     * Skips the base check, so loadedAtMillis is never read and clearLoadedAd is never reached
     * from here.
     */
    override fun isLoadedAdExpired(
        activity: Activity,
        lifetimeMs: Long,
        delayBeforeLoadingMs: Long,
        adOnStartCacheLoader: AdOnStartCacheLoader,
        dispatchersProvider: AdStateProvider
    ): Boolean {
        return false
    }
}
