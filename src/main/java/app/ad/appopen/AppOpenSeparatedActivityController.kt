/*
 * Implements BannerDisplay by deciding, on each show call, whether to open the separate
 * full-screen ad activity, try a cached ad or schedule a delayed load. Timing values come from
 * AppOpenOnStartConfig, and the gate's shouldShowAd answer is taken once and reused by every
 * branch. hide stamps the last-show time in the config and the stop time in the gate, so the next
 * show call's cooldown checks depend on hide having run.
 */
package app.ad.appopen

import javax.inject.Inject
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.ads.nativead2.BannerAdController
import app.banner.BannerDisplay
import ads.fullscreen.FullscreenAdGate
import ads.state.AdStateProvider
import com.common.interstitial.onstart.InterstitialSeparatedActivity
import interstitial.onstart.cache.AdOnStartCacheLoader
import app.logging.Logger

class AppOpenSeparatedActivityController @Inject constructor(
    private val appOpenSeparatedActivityConfig: AppOpenOnStartConfig,
    private val adOnStartCooldownManager: FullscreenAdGate,
    private val adOnStartCacheLoader: AdOnStartCacheLoader,
    private val dispatchersProvider: AdStateProvider,
): BannerDisplay {

    /**
     * Marks the open type as "warm" and passes an empty Bundle as the start options.
     */
    private fun launchSeparatedActivity(activity: Activity) {
        val intent = Intent(activity, InterstitialSeparatedActivity::class.java)
        intent.putExtra("mobi.garlavel.interstitial.separatedActivity.APP_OPENED_TYPE", "warm")
        ContextCompat.startActivity(activity, intent, Bundle())
    }

    override fun show(
        supportFragmentManager: FragmentManager,
        activity: Activity,
        lifecycle: Lifecycle,
        bannerAdController: BannerAdController,
        isColdAdFromCache: Boolean,
    ) {
        // Computed before branching so the same gate answer applies on every path below.
        val hasCooldownPassed = adOnStartCooldownManager.shouldShowAd(activity, isColdAdFromCache)

        if (appOpenSeparatedActivityConfig.isOnStartEnabled) {
            // Receives the lifetime already converted to milliseconds and the cache timeout; its
            // result decides whether the immediate-launch path is taken.
            val wasShownFromCache = adOnStartCacheLoader.tryShowCachedAd(
                activity,
                appOpenSeparatedActivityConfig.delayMillis,
                appOpenSeparatedActivityConfig.cacheTimeout,
                adOnStartCacheLoader,
                dispatchersProvider,
            )

            // A cache hit launches at once only outside cold-start mode and after the cooldown; in
            // cold-start mode a hit falls through to the load path below.
            if (wasShownFromCache && !appOpenSeparatedActivityConfig.isColdStart && hasCooldownPassed) {
                if (isColdAdFromCache) {
                    // Removing the extra means later reads of this activity's intent no longer see
                    // the cache-show request.
                    activity.intent.removeExtra("com.common.main.MenuActivity.TRY_SHOW_FROM_CACHE")
                }
                launchSeparatedActivity(activity)
                return
            }

            if (hasCooldownPassed) {
                if (isColdAdFromCache) {
                    activity.intent.removeExtra("com.common.main.MenuActivity.TRY_SHOW_FROM_CACHE")
                }
                // Reached on a cache miss or in cold-start mode; the load is tied to the given
                // lifecycle.
                adOnStartCacheLoader.loadAdWithDelay(activity, lifecycle)
            }
        } else if (hasCooldownPassed) {
            // With on-start caching off, a passed cooldown launches the activity directly without
            // trying the cache.
            launchSeparatedActivity(activity)
        } else {
            Logger.log("AppOpen don't need to show yet")
        }
    }

    /**
     * Both timestamps are written here, so cooldowns are measured from the moment hide runs.
     */
    override fun hide() {
        Logger.log("saveTimeToSeparatedActivityCooldown time = ${System.currentTimeMillis()}")
        appOpenSeparatedActivityConfig.saveLastShowTime()
        adOnStartCooldownManager.recordStopTime()
    }
}
