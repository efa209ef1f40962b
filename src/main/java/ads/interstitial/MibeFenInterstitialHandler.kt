/*
 * Gates and reports MAX interstitial ads through the MibeFen SDK, which gives a state result per
 * ad and can block an ad. shouldShowAd checks that result unless the constructor flag lets every
 * ad through. reportAdState sends the same result to the tracker with a network label.
 * createAdListener registers the ad with MibeFen and passes a callback that labels the ad from the
 * loaded waterfall and tracks it as closed.
 */
package ads.interstitial

import androidx.lifecycle.Lifecycle
import ads.AdLabelBuilder
import app.analytics.ads.AdInterstitialTracker
import app.logging.SoftAssertions
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.ads.MaxInterstitialAd
import com.max.mobileads.nativeads.internal.util.findLoaded
import app.logging.Logger

/**
 * Handler for MibeFen Interstitial ad Check functionality implementation.
 */
class MibeFenInterstitialHandler(
    private val geoEdgeAnalytics: AdInterstitialTracker,
    private val isNeedShowBlockedAd: Boolean
) : AdGeoEdgeHandler {

    override fun shouldShowAd(ad: MaxInterstitialAd): Boolean {
        // When blocked ads must still be shown, the MibeFen result is not queried at all.
        return if (isNeedShowBlockedAd) true
        else {
            // Only BLOCKED hides the ad; every other state result lets it show.
            val result = MibeFen.getInterstitialResult(ad).adStateResult
            Logger.debug("Check need to show ad with state: $result")
            return result != AdStateResult.BLOCKED
        }
    }

    override fun reportAdState(
        ad: MaxInterstitialAd,
        networkName: String?,
        creativeId: String?,
        isBidding: Boolean,
        placement: String
    ) {
        val result = MibeFen.getInterstitialResult(ad).adStateResult
        Logger.debug("Max interstitial ad geo edge state: $result")
        // The label is always built for MAX mediation, never IronSource, with the interstitial
        // format.
        val adLabel = AdLabelBuilder.buildAdLabel(networkName, "Interstitial", isBidding, isMaxMediation = true, isIronSourceMediation = false)
        geoEdgeAnalytics.trackVerified(creativeId, result.name, placement, adLabel, "interstitial")
    }

    override fun createAdListener(
        ad: MaxInterstitialAd,
        maxAdListener: MaxAdListener,
        lifecycle: Lifecycle,
        placement: String,
        adLoadedWaterfall: () -> MaxAdWaterfallInfo?
    ): MaxAdListener? {
        // The listener MibeFen returns goes back to the caller; the trailing lambda receives the
        // incident info and forwards it to onAdBlocked with this handler and the placement.
        return MibeFen.addInterstitial(AdSdk.MAX, ad, null, maxAdListener, lifecycle) {
            onAdBlocked(adLoadedWaterfall, this, placement, it)
        }
    }

    private fun onAdBlocked(
        adLoadedWaterfall: () -> MaxAdWaterfallInfo?,
        handler: MibeFenInterstitialHandler,
        placement: String,
        incidentInfo: AdIncidentInfo?
    ) {
        // Joins every block reason with commas, so reasons A and B give "A,B"; a null incident or
        // reason list gives an empty string.
        val reason = incidentInfo?.blockReasons?.joinToString(separator = ",") { it.reason }.orEmpty()
        Logger.debug("Max interstitial ad geo edge blocked, creative id = ${incidentInfo?.creativeId}, reason: $reason")
        val loadedWaterfall = adLoadedWaterfall.invoke()
        // A null waterfall is reported as a soft failure but tracking still runs, with a null
        // network name and isBidding false.
        if (loadedWaterfall == null) SoftAssertions.fail("Max interstitial geo edge ad waterfall is null")
        val networkName = loadedWaterfall?.loadedAd?.networkName
        // isBidding is true only when a loaded network response is found and reports bidding.
        val isBidding = loadedWaterfall?.networkResponses?.findLoaded()?.isBidding == true
        val adLabel = AdLabelBuilder.buildAdLabel(networkName, "Interstitial", isBidding, isMaxMediation = true, isIronSourceMediation = false)
        handler.geoEdgeAnalytics.trackClosed(
            incidentInfo?.creativeId,
            placement,
            adLabel,
            reason,
            "interstitial"
        )

    }
}
