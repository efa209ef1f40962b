/*
 * Turns banner lifecycle callbacks into analytics events. It times two request phases per banner
 * view, reports each tap once per view, and attaches antifraud provider names to impression
 * reports. onNetworkRequested and onNetworkTimed store start times per view in weak maps. The
 * first later callback that reads a phase removes its entry, so each stored start gives at most
 * one latency report. For a banner view with no stored start, the read fires a soft assertion and
 * that report is skipped. Impression callbacks also notify the postbid and fraud-sensor trackers
 * as a side effect before reporting.
 */
package app.ads.nativead2

import ads.criteria.FraudSensorCriterion
import ad.analytics.AdEventReporter
import ads.analytics2.AdAnalyticData
import ads.analytics2.AdEventListener
import ads.analytics2.AdRequestInfo
import ads.banner.BannerAdView
import ads.banner4.BannerAdManager
import ads.bidding9.BidUrlType
import ads.nativead.model.NativeAdInfo
import ads3.InteractorLocator
import app.ads.errors.AdErrorCause
import app.ads.errors.AdErrorCode
import app.ads.fraudsensor.FraudSensor2
import app.analytics.ads.AdInterstitialTracker
import app.logging.SoftAssertions
import javax.inject.Provider
import co.`milavia`.bricks.ads.AdType
import postbid.PixalatePostbidAnalytics
import logging.PrivacyLogger
import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

class InHouseBannerAdsAnalytics(
    private val adInnerEventsTracker: AdEventReporter,
    private val fraudSensorCriterion: FraudSensorCriterion,
    private val fraudSensorManager: Provider<FraudSensor2>,
    private val pixalatePostbidAnalytics: Provider<PixalatePostbidAnalytics>,
    private val geoEdgeAnalytics: Provider<AdInterstitialTracker>,
): AdEventListener {
    /**
     * Start of the keywords phase per view, in uptime milliseconds. onNetworkRequested sets it and
     * onExpanded or onDestroyed consume it. Weak keys drop an entry once its view is discarded,
     * with no explicit cleanup.
     */
    private val keywordsRequestedTimes = WeakHashMap<View, Long>()
    /**
     * Start of the network phase per view. onNetworkTimed sets it and onExpanded, onShown or
     * onViewFailed consume it.
     */
    private val networkRequestedTimes = WeakHashMap<View, Long>()
    /**
     * Views whose tap has already been reported. onLoadFailed adds them and onExpanded removes
     * them, so a reloaded banner can report a tap again.
     */
    private val clickedViews = WeakHashMap<View, Boolean>()

    /**
     * Drops null names, joins the rest with commas and turns an empty result into null: (null,
     * "b") gives "b", ("a", "b") gives "a,b", and (null, null) gives null.
     */
    private fun joinProviders(vararg providers: String?) = providers
        .filterNotNull()
        .joinToString(",")
        .ifEmpty { null }

    /**
     * Records an impression with the postbid tracker only when it is enabled, then returns its
     * provider name for the antifraud field. When the tracker is disabled, nothing is tracked and
     * null is returned.
     */
    private fun getPixalateId(tierName: String?): String? {
        val instance = pixalatePostbidAnalytics.get()

        if (instance.isEnabled()) {
            instance.trackImpression(
                "co.briroto.x",
                InteractorLocator.getInteractor().appVersion,
                "XShorts",
                tierName,
            )

            return instance.getProviderName()
        } else {
            return null
        }
    }

    private fun getKeywordsLatency(
        adAnalyticData: AdAnalyticData,
        errorCode: AdErrorCode?
    ): Long? {
        return keywordsRequestedTimes.elapsedSince(adAnalyticData, errorCode)
    }

    private fun getNetworkLatency(
        adAnalyticData: AdAnalyticData,
        errorCode: AdErrorCode?
    ): Long? {
        return networkRequestedTimes.elapsedSince(adAnalyticData, errorCode)
    }

    /**
     * Prefers the adapter class of the ad currently held and falls back to the one still loading,
     * so the assertion message can name an adapter in either state.
     */
    private fun BannerAdManager.getCustomEventClassName(): String? {
        return getCurrentAdData()?.adapterClassName
            ?: getLoadingAdData()?.adapterClassName
    }

    /**
     * Consumes the start time stored for the view and returns the milliseconds since then. A
     * second call for the same view finds nothing, fires a soft assertion and returns null. Views
     * that are not MiteZaView always return null and leave their entry in place.
     */
    private fun MutableMap<View, Long>.elapsedSince(adAnalyticData: AdAnalyticData, errorCode: AdErrorCode?): Long? {
        if(adAnalyticData.adView !is BannerAdView) {
            return null
        }

        // remove both reads and clears the entry, which is why a second call for the same view
        // finds nothing.
        val time = remove(adAnalyticData.adView)
        if (time == null) {
            SoftAssertions.fail(
                buildString {
                    append("load time should include this banner")
                    (adAnalyticData.adView as BannerAdView).getAdViewController()?.getCustomEventClassName()?.let {
                        append(" CustomEventClassName = $it")
                    }
                    errorCode?.let { errorCode ->
                        append(" errorCode = $errorCode")
                    }
                }
            )
            return null
        }
        // Example: a start stored at 10000 and a call at 10350 gives 350 ms.
        val currentTime = SystemClock.uptimeMillis()
        val networkTime = currentTime - time
        SoftAssertions.assertTrue("Interval can't be negative. Interval = $networkTime", networkTime >= 0)
        return networkTime
    }

    private fun log(msg: String) {
        PrivacyLogger.logger.tag("InHouseBannerAdsAnalytics").log(msg)
    }

    @Suppress("SameParameterValue")
    private fun trackFraudSensorImpression(info: NativeAdInfo?): String? {
        if(info !is AdRequestInfo) {
            return null
        }

        if(!info.isValid()) {
            return null
        }

        if(!fraudSensorCriterion.isEnabled()) {
            return null
        }

        log("trackFraudSensorImpression ${info.toStringReport()}")

        fraudSensorManager.get()
            .reportImpression("co.briroto.x", info, AdType.BANNER)

        return fraudSensorManager.get().getName()
    }

    override fun onCreated(adAnalyticData: AdAnalyticData) {
        // Only ad data that carries an AdErrorCause and a non-empty tier name produces a
        // view-error report; any other call is ignored.
        val code = adAnalyticData.errorCause as? AdErrorCause ?: return
        if (adAnalyticData.adTypeInner.isNullOrEmpty()) {
            return
        }

        log("onBannerViewFailed, creativeId:${adAnalyticData.adInfo?.toStringReport()} $adAnalyticData")
        adInnerEventsTracker.reportAdViewError(
            adType = "banner",
            tierName = adAnalyticData.adTypeInner,
            adId = adAnalyticData.adInfo?.toStringReport(),
            bidId = adAnalyticData.adInfo?.adBidId,
            errorMessage = code.toString(),
        )
    }

    override fun onDestroyed(adAnalyticData: AdAnalyticData) {
        log("onBannerFailed $adAnalyticData")

        // The log line above runs on every call, but the report needs an AdErrorCause. Without
        // one, the keywords start stays stored.
        val code = adAnalyticData.errorCause as? AdErrorCause ?: return

        // Consumes the keywords start, so a later onExpanded for this view finds none and fires a
        // soft assertion.
        val interval = getKeywordsLatency(adAnalyticData, null)
        if (interval != null) {
            adInnerEventsTracker.reportAdAttemptFailed(
                adType = "banner",
                tookMs = interval,
                errorMessage = code.toString(),
            )
        }
    }

    override fun onBlocked(adAnalyticData: AdAnalyticData, reason: String) {
        if (adAnalyticData.adTypeInner.isNullOrEmpty()) {
            return
        }

        log("onBannerBlocked, creativeId:${adAnalyticData.adInfo?.toStringReport()} reason: $reason")
        // The tier name is asserted non-null below, which the empty check at the top of this
        // method ensures.
        geoEdgeAnalytics.get().trackClosed(
            adId = adAnalyticData.adInfo?.toStringReport(),
            placement = null,
            tierName = adAnalyticData.adTypeInner!!,
            reason = reason,
            type = "banner",
        )
    }

    override fun onParameterTracked(adAnalyticData: AdAnalyticData, adParameterTracked: BidUrlType, isTracked: Boolean) {
        log("onBannerAdParameterTracked $adAnalyticData $adParameterTracked $isTracked")
        // Sent on every call, even with a null tier name, unlike the error reports in this class.
        adInnerEventsTracker.reportAdParameterTracked(
            adType = "banner",
            tierName = adAnalyticData.adTypeInner,
            adId = adAnalyticData.adInfo?.toStringReport(),
            bidId = adAnalyticData.adInfo?.adBidId,
            placement = null,
            adParameterTracked = adParameterTracked,
            isSuccess = isTracked,
        )
    }

    override fun onNetworkRequested(adAnalyticData: AdAnalyticData) {
        log("onBannerKeywordsRequested")
        // Overwrites any earlier start for the view, so a repeated request restarts the timer.
        keywordsRequestedTimes[adAnalyticData.adView] = SystemClock.uptimeMillis()
    }

    override fun onNetworkTimed(adAnalyticData: AdAnalyticData) {
        log("onBannerNetworkRequested $adAnalyticData")
        networkRequestedTimes[adAnalyticData.adView] = SystemClock.uptimeMillis()
    }

    override fun onExpanded(adAnalyticData: AdAnalyticData) {
        // Clearing the tap marker lets the next tap on this view be reported again after a fresh
        // load.
        clickedViews.remove(adAnalyticData.adView)

        // The network phase is read first and the keywords phase second. Each report goes out only
        // if its own start was stored, so one can be sent without the other.
        val latency = getNetworkLatency(adAnalyticData, null)
        if (latency != null) {
            log("onBannerLoaded: Ad Requested $adAnalyticData")
            adInnerEventsTracker.reportAdRequestSucceeded(
                adType = "banner",
                tierName = adAnalyticData.adTypeInner,
                tookMs = latency,
                adId = adAnalyticData.adInfo?.toStringReport(),
                bidId = adAnalyticData.adInfo?.adBidId,
            )
        }

        val latencyKeywords = getKeywordsLatency(adAnalyticData, null)
        if (latencyKeywords != null) {
            log("onBannerLoaded: Ad Attempt $adAnalyticData")
            adInnerEventsTracker.reportAdAttemptSucceeded(
                adType = "banner",
                tierName = adAnalyticData.adTypeInner,
                tookMs = latencyKeywords,
                adId = adAnalyticData.adInfo?.toStringReport(),
                bidId = adAnalyticData.adInfo?.adBidId,
            )
        }
    }

    override fun onClicked(adAnalyticData: AdAnalyticData) {
        log("onBannerShownSdk ${adAnalyticData.adTypeInner}")
        // Both lookups run before reporting and each may notify its tracker. Their names are
        // joined into one antifraud field, which is null when neither is active.
        val pixalate = getPixalateId(adAnalyticData.adTypeInner)
        val fraudSensor = trackFraudSensorImpression(adAnalyticData.adInfo)

        adInnerEventsTracker.reportAdViewedSdk(
            adType = "banner",
            tierName = adAnalyticData.adTypeInner,
            antifraudProvider = joinProviders(pixalate, fraudSensor),
            adId = adAnalyticData.adInfo?.toStringReport(),
        )
    }

    override fun onShown(adAnalyticData: AdAnalyticData) {
        // The error check comes first, so a call without an AdErrorCause leaves the network start
        // stored. Once the latency is read, though, the entry is gone even if an empty tier name
        // then stops the report.
        val code = adAnalyticData.errorCause as? AdErrorCause ?: return
        val interval = getNetworkLatency(adAnalyticData, null) ?: return

        if (adAnalyticData.adTypeInner.isNullOrEmpty()) {
            return
        }

        log("onBannerNetworkFailed, creativeId:${adAnalyticData.adInfo?.toStringReport()} $adAnalyticData")
        adInnerEventsTracker.reportAdRequestFailed(
            adType = "banner",
            tierName = adAnalyticData.adTypeInner,
            tookMs = interval,
            adId = adAnalyticData.adInfo?.toStringReport(),
            bidId = adAnalyticData.adInfo?.adBidId,
            errorMessage = code.detailMessage,
        )
    }

    override fun onShownSdk(adAnalyticData: AdAnalyticData) {
        log("onBannerShown ${adAnalyticData.adTypeInner}")
        val pixalate = getPixalateId(adAnalyticData.adTypeInner)
        // Uses the same antifraud lookups as onClicked, but sends a regular view report that also
        // carries whether the ad info has an nurl and a burl.
        val fraudSensor = trackFraudSensorImpression(adAnalyticData.adInfo)

        adInnerEventsTracker.reportAdViewed(
            adType = "banner",
            tierName = adAnalyticData.adTypeInner,
            antifraudProvider = joinProviders(pixalate, fraudSensor),
            adId = adAnalyticData.adInfo?.toStringReport(),
            isNurlExist = adAnalyticData.adInfo?.isNurlExist,
            isBurlExist = adAnalyticData.adInfo?.isBurlExist,
        )
    }

    override fun onViewFailed(adAnalyticData: AdAnalyticData) {
        // Whichever of onExpanded, onShown or onViewFailed reads the network start first gets the
        // latency. Here the entry is cleared even when the tier name check then skips the report.
        val interval = getNetworkLatency(adAnalyticData, null)
        if (interval == null) {
            return
        }

        if (adAnalyticData.adTypeInner.isNullOrEmpty()) {
            return
        }

        log("onBannerNetworkTime, creativeId:${adAnalyticData.adInfo?.toStringReport()} $adAnalyticData")
        adInnerEventsTracker.reportAdRequestFallback(
            adType = "banner",
            tierName = adAnalyticData.adTypeInner,
            tookMs = interval,
            adId = adAnalyticData.adInfo?.toStringReport(),
            bidId = adAnalyticData.adInfo?.adBidId,
        )
    }

    override fun onLoadFailed(adAnalyticData: AdAnalyticData) {
        // Reports at most one tap per view until onExpanded clears the marker.
        if (clickedViews.contains(adAnalyticData.adView)) {
            return
        }

        log("onBannerClicked $adAnalyticData")
        adInnerEventsTracker.reportAdTapped(
            adType = "banner",
            tierName = adAnalyticData.adTypeInner,
            adId = adAnalyticData.adInfo?.toStringReport(),
            bidId = adAnalyticData.adInfo?.adBidId,
        )

        clickedViews[adAnalyticData.adView] = true
    }
}
