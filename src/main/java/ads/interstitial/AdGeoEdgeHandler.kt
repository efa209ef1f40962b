/*
 * Declares the contract for gating and reporting MAX interstitial ads: whether a loaded ad may be
 * shown, how its state is reported for a placement, and an optional wrapping listener.
 */
package ads.interstitial

import androidx.lifecycle.Lifecycle
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.ads.MaxInterstitialAd

interface AdGeoEdgeHandler {
    fun shouldShowAd(ad: MaxInterstitialAd): Boolean
    fun reportAdState(
        ad: MaxInterstitialAd,
        networkName: String?,
        creativeId: String?,
        isBidding: Boolean,
        placement: String
    )

    fun createAdListener(
        ad: MaxInterstitialAd,
        maxAdListener: MaxAdListener,
        lifecycle: Lifecycle,
        placement: String,
        adLoadedWaterfall: () -> MaxAdWaterfallInfo?
    ): MaxAdListener?

}
