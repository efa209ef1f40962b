/*
 * Turns a stream of interstitial events into analytics reports, keeping per-bid state keyed by
 * persisted ID. AdStartLoad stamps a start time that later load and failure reports use for
 * latency. Clicks and impressions are each reported at most once per ID until tracking is cleared.
 * Close, show failure and load failure drop all state for the ID, so a reused ID starts fresh.
 */
package ads.interstitial.bidding

import javax.inject.Inject
import app.analytics5.AdLoadAnalytics
import app.logging.SoftAssertions
import ads.nativead.model.NativeAdInfo
import com.common.models.AdData
import com.miteza.interstitial.AdEvent
import com.miteza.interstitial.InterstitialEvent

class InterstitialAnalyticsTracker @Inject constructor(
    private val fullscreenAdAnalytics: AdLoadAnalytics,
) {
    /**
     * IDs whose click has already been reported, used to block duplicate reports.
     */
    private val impressionIds = arrayListOf<Long>()
    /**
     * IDs whose impression and revenue have already been reported.
     */
    private val biddingIds = arrayListOf<Long>()
    /**
     * Load start time in epoch milliseconds for each ID, set on AdStartLoad.
     */
    private val loadStartTimes = hashMapOf<Long, Long>()

    /**
     * Removes the ID from all three collections; entries that are missing are ignored.
     */
    private fun clearTracking(persistedId: Long) {
        impressionIds.remove(persistedId)
        biddingIds.remove(persistedId)
        loadStartTimes.remove(persistedId)
    }

    private fun reportImpression(
        placement: String,
        persistedId: Long,
        adData: AdData,
        adCreativeIdBundle: () -> NativeAdInfo?,
    ) {
        // Second and later clicks for the same ID are dropped until clearTracking runs.
        if (persistedId in impressionIds) return
        impressionIds.add(persistedId)
        val bundle = adCreativeIdBundle()
        fullscreenAdAnalytics.trackAdTapped(placement, adapterName = null, type = "interstitial", adId = bundle?.toStringReport(), adTierName = adData.tierName, isCustomBidding = true, isMaxMediation = false, isInHouseBidding = true)
    }

    private fun reportFailure(placement: String, persistedId: Long, adData: AdData, errorMsg: kotlin.String?) {
        // Read before clearTracking runs, because clearTracking would otherwise discard the start
        // time.
        val adLoadStartTime = loadStartTimes[persistedId]
        clearTracking(persistedId)
        // Without a recorded start the latency is reported as 0; for example, a start at 1000 and
        // a failure at 1400 gives 400.
        val elapsedTime = if (adLoadStartTime != null) System.currentTimeMillis() - adLoadStartTime else 0L
        fullscreenAdAnalytics.trackAdLoadFailed(placement, errorInfo = errorMsg, errorInfoMessage = errorMsg, type = "interstitial", lastRequestLatencyMs = elapsedTime, adapterName = null, adTierName = adData.tierName, isCustomBidding = true, isMaxMediation = false, isInHouseBidding = true)
    }

    private fun reportClick(placement: String, persistedId: Long, adData: AdData) {
        val adLoadStartTime = loadStartTimes[persistedId]
        // Latency stays null rather than 0 when no start was recorded, and the state is kept so
        // later events still see it.
        val loadDuration = adLoadStartTime?.let { System.currentTimeMillis() - it }
        fullscreenAdAnalytics.trackAdLoaded(placement, latency = loadDuration, adapterName = null, type = "interstitial", adId = null, adTierName = adData.tierName, isCustomBidding = true, isMaxMediation = false, isInHouseBidding = true)
    }

    private fun reportBiddingLoad(
        placement: String,
        persistedId: Long,
        adData: AdData,
        appOpenedType: kotlin.String?,
        adCreativeIdBundle: () -> NativeAdInfo?,
    ) {
        if (persistedId in biddingIds) return
        biddingIds.add(persistedId)
        val bundle = adCreativeIdBundle()
        fullscreenAdAnalytics.trackAdViewed(placement, adapterName = null, type = "interstitial", adId = bundle?.toStringReport(), isCustomBidding = true, viewedType = "realtime_load", appOpened = appOpenedType, isMaxMediation = false, isInHouseBidding = true, adTierName = adData.tierName)
        // A missing revenue value raises a soft assertion and is reported as 0.0, so the revenue
        // event still fires.
        val adValue = bundle?.revenuePerView ?: run {
            SoftAssertions.fail("Ad value is null for bidding ad: ${adData.tierName}")
            0.0
        }
        fullscreenAdAnalytics.trackAdRevenue(placement, adValue, null, null, type = "interstitial", adTierName = adData.tierName, isCustomBidding = true, isMaxMediation = false, isInHouseBidding = true, grossRevenue = bundle?.grossRevenuePerView)
    }

    /**
     * placement and adCreativeIdBundle are lambdas, so they are only evaluated for events that
     * produce a report.
     */
    fun handleEvent(event: InterstitialEvent, persistedId: Long, placement: () -> String, adCreativeIdBundle: () -> NativeAdInfo?, appOpenedType: kotlin.String?, adData: AdData) {
        when (event) {
            AdEvent.AdStartLoad -> {
                loadStartTimes[persistedId] = System.currentTimeMillis()
            }
            AdEvent.AdClicked -> {
                reportImpression(placement(), persistedId, adData, adCreativeIdBundle)
            }
            AdEvent.AdClosed -> clearTracking(persistedId)
            is AdEvent.AdFailedToLoad -> {
                reportFailure(placement(), persistedId, adData, event.errorMsg)
            }
            AdEvent.AdFailedToShow -> clearTracking(persistedId)
            AdEvent.AdImpression -> {
                reportBiddingLoad(placement(), persistedId, adData, appOpenedType, adCreativeIdBundle)
            }
            AdEvent.AdLoaded -> {
                reportClick(placement(), persistedId, adData)
            }
            AdEvent.None -> Unit
        }
    }
}
