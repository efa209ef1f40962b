/*
 * Drives one bidding interstitial: it fetches bid data from the controller's waterfall, builds and
 * loads the ad, then collects the ad's events. Each event goes first to the caller's handler, then
 * to analytics, then to the controller's bid bookkeeping.
 */
package ads.interstitial.bidding

import javax.inject.Inject
import android.app.Activity
import ads.bidding3.InterstitialBidding
import app.util2.resumeIfActive
import ads.nativead.model.NativeAdInfo
import com.common.models.AdData
import com.miteza.base_ad.getBidPersistentId
import com.miteza.interstitial.InterstitialEvent
import com.miteza.interstitial.InterstitialBiddingAd
import com.miteza.interstitial.InterstitialBiddingAdFactory
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine
import app.logging.Logger

class InterstitialBrareRoManager @Inject constructor(
    private val brareRoControllerV3: InterstitialBidding,
    private val analytics: InterstitialAnalyticsTracker,
    private val storageManager: EventStorage
) {
    fun createBiddingAd(adBidData: AdData): InterstitialBiddingAd {
        // Throws if the bid data has no adapter name.
        return InterstitialBiddingAdFactory.create(adapterName = adBidData.adapterName!!)
    }

    suspend fun loadAd(biddingAd: InterstitialBiddingAd, activity: Activity, adBidData: AdData?): Boolean? {
        // Without bid data nothing is loaded and the result is false; otherwise the ad's own
        // result, which may be null, is returned.
        if (adBidData == null) {
            return false
        }
        Logger.info("Start loading bidding ad tier name: ${adBidData.tierName}")
        val params = adBidData.serverExtras
        val adCreatives = adBidData.localExtras
        return biddingAd.loadAd(context = activity, localExtras = adCreatives, serverExtras = params)
    }

    // Suspends until the controller's waterfall delivers its next ad.
    suspend fun requestAd(placement: kotlin.String): AdData? {
        return suspendCancellableCoroutine { continuation ->
            brareRoControllerV3.load(placement)
            brareRoControllerV3.waterfall.addListener { waterfall ->
                continuation.resumeIfActive(waterfall.next())
            }
        }
    }

    private fun trackEvent(event: InterstitialEvent, adData: AdData, persistedId: Long, placement: () -> String, adCreativeIdBundle: () -> NativeAdInfo?, appOpenedType: kotlin.String?) {
        analytics.handleEvent(event, persistedId, placement, adCreativeIdBundle, appOpenedType, adData)
        storageManager.updateStorage(brareRoControllerV3, event, persistedId)
    }

    suspend fun collectEvents(ad: InterstitialBiddingAd, externalEventHandler: InterstitialEventHandler, adData: AdData, appOpenedType: kotlin.String?, placement: () -> String) {
        // Throws if the bid has no persisted ID, and suspends until the event flow completes or
        // the caller is cancelled.
        val persistedId = adData.getBidPersistentId()!!
        ad.events.onEach(externalEventHandler::handle).collect { event ->
            trackEvent(event, adData, persistedId, placement, { ad.getAdCreativeIdBundleInner() }, appOpenedType)
        }
    }
}
