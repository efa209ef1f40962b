/*
 * Fills in every abstract hook of InterstitialLoader with an empty body, so the base class's
 * progress ticker and timeout still run, but no ad is ever prepared, attached or shown.
 */
package app.interstitial3

import android.app.Activity
import androidx.lifecycle.Lifecycle
import ads.state.AdStateProvider
import app.ads.config.InterstitialDelayCalculator
import app.ads.nativead2.BannerAdController
import app.analytics5.AdLoadAnalytics
import app.interstitial2.InterstitialStore

/**
 * No-op [InterstitialLoader] that never shows an ad.
 */
class DefaultInterstitialLoader(
    dispatchersProvider: dagger.Lazy<AdStateProvider>,
    interstitialProgressBarCriterion: dagger.Lazy<InterstitialDelayCalculator>,
    fullscreenAdAnalytics: dagger.Lazy<AdLoadAnalytics>,
) : InterstitialLoader(dispatchersProvider, interstitialProgressBarCriterion, fullscreenAdAnalytics) {

    /**
     * Nothing is prefetched here, so a later showInterstitial has nothing to display.
     */
    override fun prepareAd(state: () -> InterstitialStore.State, activity: Activity) {
    }

    /**
     * Returning false sends startTimeout down its failure path: once the delay ends, the bar jumps
     * to 100% and AdFailedToLoad is reported to the listener.
     */
    override suspend fun showInterstitial(
        activity: android.app.Activity,
        getState: () -> InterstitialStore.State
    ): Boolean {
        return false
    }

    override fun attachBanner(
        getState: () -> InterstitialStore.State,
        bannerAdController: BannerAdController,
        activity: Activity,
        lifecycle: Lifecycle,
    ) {
    }

    override fun show(activity: Activity, getState: () -> InterstitialStore.State) {
    }
}
