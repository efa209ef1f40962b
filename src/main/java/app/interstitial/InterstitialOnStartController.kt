/*
 * Decides, when a screen asks for the on-start interstitial, whether to open the separate
 * interstitial activity now, try a cached ad, or schedule a delayed load. It combines
 * InterstitialOnStartConfig's experiment settings with FullscreenAdGate's decision and hands
 * caching to AdOnStartCacheLoader. hide stores the stop time in both the config and the gate, so
 * the config's cooldown check counts from that moment.
 */
package app.interstitial

import javax.inject.Inject
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import ads.fullscreen.FullscreenAdGate
import ads.state.AdStateProvider
import app.ads.nativead2.BannerAdController
import app.banner.BannerDisplay
import com.common.interstitial.onstart.InterstitialSeparatedActivity
import interstitial.onstart.cache.AdOnStartCacheLoader
import app.logging.Logger

class InterstitialOnStartController @Inject constructor(
    private val ironSourceInterstitialSeparatedActivityConfig: InterstitialOnStartConfig,
    private val adOnStartCooldownManager: FullscreenAdGate,
    private val adOnStartCacheLoader: AdOnStartCacheLoader,
    private val dispatchersProvider: AdStateProvider
) : BannerDisplay {

    override fun show(
        supportFragmentManager: FragmentManager,
        activity: Activity,
        lifecycle: Lifecycle,
        bannerAdController: BannerAdController,
        isColdAdFromCache: Boolean
    ) {
        // Asked before any branch, so the gate is consulted whether or not caching is enabled.
        val isAdFromCacheFirstStart = adOnStartCooldownManager.shouldShowAd(activity, isColdAdFromCache)

        if (ironSourceInterstitialSeparatedActivityConfig.shouldShowAd) {
            // the loader receives itself as an argument
            val showAdFromCache = adOnStartCacheLoader.tryShowCachedAd(
                activity,
                ironSourceInterstitialSeparatedActivityConfig.showIntervalMillis,
                ironSourceInterstitialSeparatedActivityConfig.retryDelay,
                adOnStartCacheLoader,
                dispatchersProvider
            )
            // The activity opens only when the cached attempt reports success and the gate also
            // allows a show; if only the gate allows it, a delayed load is scheduled instead.
            if (showAdFromCache && isAdFromCacheFirstStart) {
                // The try-from-cache extra is removed from the activity's intent only when the
                // caller flagged a cold start from cache, so later reads of that intent no longer
                // find it.
                if (isColdAdFromCache) {
                    activity.intent.removeExtra("com.common.main.MenuActivity.TRY_SHOW_FROM_CACHE")
                }
                showSeparatedActivity(activity)
            } else if (isAdFromCacheFirstStart) {
                if (isColdAdFromCache) {
                    activity.intent.removeExtra("com.common.main.MenuActivity.TRY_SHOW_FROM_CACHE")
                }
                adOnStartCacheLoader.loadAdWithDelay(
                    activity,
                    lifecycle
                )
            }
        } else if (isAdFromCacheFirstStart) {
            // Without caching, the gate's decision alone opens the activity.
            showSeparatedActivity(activity)
        } else {
            Logger.info("ironsource interstitial don't need to show yet")
        }
    }

    override fun hide() {
        Logger.info("saveTimeToSeparatedActivityCooldown time = " + System.currentTimeMillis())
        ironSourceInterstitialSeparatedActivityConfig.saveLastShowTime()
        adOnStartCooldownManager.recordStopTime()
    }

    private fun showSeparatedActivity(activity: Activity) {
        val separatedIntent =
            Intent(activity, InterstitialSeparatedActivity::class.java).apply {
                putExtra(
                    "mobi.garlavel.interstitial.separatedActivity.APP_OPENED_TYPE",
                    "warm"
                )
            }
        // Launches with the opened type set to "warm" and an empty options Bundle.
        ContextCompat.startActivity(activity, separatedIntent, Bundle())
    }
}
