/*
 * Implements the handler contract with no check: every ad may show, reporting does nothing, and
 * createAdListener returns null, so callers must keep using their own listener.
 */
package ads.interstitial

import androidx.lifecycle.Lifecycle
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.ads.MaxInterstitialAd

/**
 * Handler for geo edge inclusion check.
 */
class NoOpAdGeoEdgeHandler : AdGeoEdgeHandler {

    override fun shouldShowAd(ad: MaxInterstitialAd): Boolean = true

    override fun reportAdState(
        ad: MaxInterstitialAd,
        networkName: String?,
        creativeId: String?,
        isBidding: Boolean,
        placement: String
    ) {}

    override fun createAdListener(
        ad: MaxInterstitialAd,
        maxAdListener: MaxAdListener,
        lifecycle: Lifecycle,
        placement: String,
        adLoadedWaterfall: () -> MaxAdWaterfallInfo?
    ): MaxAdListener? = null

}
