/*
 * Turns native ad lifecycle callbacks into analytics reports, most of them through the injected
 * event reporter. Viewed events also feed the postbid analytics and the fraud sensor, and
 * verification goes to the interstitial tracker. Timing comes from the shared NativeAdTimer:
 * onAdNetworkRequested stores a load start per adapter, which onAdLoaded, onAdNetworkFailed and
 * onAdNetworkTimed take out, and onAdRequested stores a request start per source type, which
 * onAdFailed and onAdAttemptSuccess take out. Because each read removes the entry, a start must be
 * recorded before its matching end callback, and a second end callback for the same key finds
 * nothing and reports 0 ms. Most reports carry the placement from placementOf and the ids from the
 * adapter's creative id bundle.
 */
package app.ads.nativead2

import javax.inject.Inject
import ad.analytics.AdEventReporter
import ads.analytics2.AdRequestInfo
import android.os.SystemClock
import app.logging.SoftAssertions
import ads.bidding9.BidPriceData
import ads.bidding9.BidUrlType
import dagger.Lazy
import co.`milavia`.bricks.ads.AdType
import app.analytics.experiments.AppSettingsReporter
import ads.criteria.FraudSensorCriterion
import app.ads.fraudsensor.FraudSensor2
import app.analytics.ads.AdInterstitialTracker
import ads3.InteractorLocator
import java.util.Locale
import logging.PrivacyLogger
import ads.nativead.model.AdSourceType
import ads.nativead.model.AdSourceTypes
import ads.nativead.model.ErrorInfo
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdAdapter
import ads.nativead.model.NativeAdEventListener
import ads.nativead.model.NativeAdInfo
import postbid.PixalatePostbidAnalytics
import app.feed3.TrackingValueProvider

/** Tracks Native ad events. */
class NativeAdAnalyticsTracker @Inject constructor(
    private val innerEventsTracker: AdEventReporter,
    private val trackingValueProvider: TrackingValueProvider,
    private val fraudSensorCriterion: FraudSensorCriterion,
    private val fraudSensorManager: Lazy<FraudSensor2>,
    private val experimentsAnalytics: AppSettingsReporter,
    private val pixalatePostbidAnalytics: Lazy<PixalatePostbidAnalytics>,
    private val nativeAdTimer: NativeAdTimer,
    private val geoEdgeAnalytics: Lazy<AdInterstitialTracker>
) : NativeAdEventListener {

    /**
     * tookMs is the load interval for this adapter, e.g. a load started at uptime 10_000 and
     * finished at 10_350 gives 350.
     */
    override fun onAdLoaded(customEventNative: NativeAdAdapter, adType: MediationSource, tierName: String) {
        val adCreativeId: String? = customEventNative.getAdCreativeIdBundle()?.toStringReport()
        val adBidId: String? = customEventNative.getAdCreativeIdBundle()?.adBidId
        val loadTime = loadElapsedMillis(customEventNative)
        logDebug("onNativeAdLoaded $tierName $loadTime")
        innerEventsTracker.reportAdRequestSucceeded(
            adType = customEventNative.nativeAdSourceType.sourceName,
            tierName = tierName,
            tookMs = loadTime,
            adId = adCreativeId,
            bidId = adBidId,
            placement = placementOf(customEventNative)
        )
    }

    /**
     * Whole-attempt failure: the time is measured from onAdRequested for the error's source type,
     * which may be null, and the ad type falls back to "native" when there is no source type.
     */
    override fun onAdFailed(errorInfo: ErrorInfo) {
        val requestClosedUp = sourceElapsedMillis(errorInfo.sourceType)
        val reason = errorInfo.reason
        val reasonLogString = errorInfo.reason.name
        logDebug("onNativeAdFailed: $reason $reasonLogString")
        val adType = errorInfo.sourceType?.sourceName ?: "native"
        innerEventsTracker.reportAdAttemptFailed(adType, requestClosedUp, "$errorInfo")
    }

    override fun onAdNetworkFailed(
        customEventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String,
        errorInfo: ErrorInfo
    ) {
        // The start time is taken out before the empty-tier return, so a call with an empty tier
        // name still clears this adapter's entry but reports nothing; moving this below the check
        // would leave the entry in place.
        val loadTime = loadElapsedMillis(customEventNative)
        if (tierName.isEmpty()) {
            return
        }
        logDebug("onNativeAdNetworkFailed $tierName ${errorInfo.message}")
        val adCreativeId: String? = customEventNative.getAdCreativeIdBundle()?.toStringReport()
        val adBidId: String? = customEventNative.getAdCreativeIdBundle()?.adBidId
        innerEventsTracker.reportAdRequestFailed(
            adType = customEventNative.nativeAdSourceType.sourceName,
            tierName = tierName,
            tookMs = loadTime,
            adId = adCreativeId,
            bidId = adBidId,
            errorMessage = "$errorInfo",
            placement = placementOf(customEventNative)
        )
    }

    /**
     * A network that ran out of time is reported as a fallback, with the same load interval and
     * the same empty-tier rule as onAdNetworkFailed.
     */
    override fun onAdNetworkTimed(
        customEventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String
    ) {
        val loadTime = loadElapsedMillis(customEventNative)
        if (tierName.isEmpty()) {
            return
        }
        logDebug("onNativeAdNetworkTimed $tierName")
        val adCreativeId: String? = customEventNative.getAdCreativeIdBundle()?.toStringReport()
        val adBidId: String? = customEventNative.getAdCreativeIdBundle()?.adBidId
        innerEventsTracker.reportAdRequestFallback(
            adType = customEventNative.nativeAdSourceType.sourceName,
            tierName = tierName,
            tookMs = loadTime,
            adId = adCreativeId,
            bidId = adBidId,
            placement = placementOf(customEventNative)
        )
    }

    override fun onAdNetworkRequested(
        customEventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String
    ) {
        logDebug("onNativeAdNetworkRequested $tierName")
        // Starts the load interval for this adapter; a second request for the same adapter before
        // an end callback overwrites the earlier start.
        nativeAdTimer.recordLoadStart(customEventNative, SystemClock.uptimeMillis())
    }

    override fun onAdAttemptSuccess(customEventNative: NativeAdAdapter, adType: MediationSource, tierName: String) {
        val adCreativeId: String? = customEventNative.getAdCreativeIdBundle()?.toStringReport()
        val creativeId: String? = customEventNative.getAdCreativeIdBundle()?.adBidId
        // Measures from onAdRequested for the adapter's source type, not from the per-adapter load
        // start, and removes that entry for the whole source type.
        val attemptTime = sourceElapsedMillis(customEventNative.nativeAdSourceType)
        logDebug("onNativeAdAttemptSuccess $tierName $adType")
        innerEventsTracker.reportAdAttemptSucceeded(
            adType = customEventNative.nativeAdSourceType.sourceName,
            tierName = tierName,
            tookMs = attemptTime,
            adId = adCreativeId,
            bidId = creativeId,
            placement = placementOf(customEventNative)
        )
    }

    override fun onAdClicked(customEventNative: NativeAdAdapter?, adType: MediationSource, tierName: String) {
        val adCreativeIdBundle = customEventNative?.getAdCreativeIdBundle()
        logDebug("onNativeAdClicked: $tierName")
        val adCreativeId: String? = adCreativeIdBundle?.toStringReport()
        val bidId: String? = adCreativeIdBundle?.adBidId
        // The parameter adType is shadowed here; a null adapter is reported as "native" with no
        // ids, placement, layout type or position.
        val adType = customEventNative?.nativeAdSourceType?.sourceName ?: "native"
        innerEventsTracker.reportAdTapped(
            adType = adType,
            tierName = tierName,
            feedName = trackingValueProvider.category,
            adId = adCreativeId,
            bidId = bidId,
            placement = placementOf(customEventNative),
            layoutType = customEventNative?.layoutType,
            position = customEventNative?.position
        )
    }

    override fun onAdViewFailed(
        eventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String,
        errorInfo: ErrorInfo
    ) {
        // The log shows the message when present, else the reason, while the report is given the
        // whole error string.
        logDebug("onNativeAdViewFailed $tierName ${errorInfo.message ?: errorInfo.reason.toString()}")
        val adCreativeId: String? = eventNative.getAdCreativeIdBundle()?.toStringReport()
        val creativeId: String? = eventNative.getAdCreativeIdBundle()?.adBidId
        innerEventsTracker.reportAdViewError(
            adType = eventNative.nativeAdSourceType.sourceName,
            tierName = tierName,
            adId = adCreativeId,
            bidId = creativeId,
            errorMessage = errorInfo.toString(),
            placement = placementOf(eventNative)
        )
    }

    /**
     * Sends the same view report as onAdViewed, but through reportAdViewedSdk and without the nurl
     * and burl flags; both antifraud hooks run first so their names can be joined into
     * antifraudProvider.
     */
    override fun trackAdViewedSdk(
        customEventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String,
        adCreativeIdBundle: NativeAdInfo?
    ) {
        val pixalateUrl = trackPixalate(tierName)
        val commandState = reportFraudSensor(adCreativeIdBundle)
        val placement = placementOf(customEventNative)
        logDebug("Track Ad Viewed Sdk: $tierName, placement: $placement")
        innerEventsTracker.reportAdViewedSdk(
            adType = customEventNative.nativeAdSourceType.sourceName,
            tierName = tierName,
            feedName = trackingValueProvider.category,
            antifraudProvider = joinProviders(pixalateUrl, commandState),
            placement = placement,
            adId = adCreativeIdBundle?.toStringReport(),
            layoutType = customEventNative.layoutType,
            position = customEventNative.position
        )
    }

    /**
     * Sends an impression to the postbid analytics only when it is enabled, passing the tier name
     * as the last argument, and returns its provider name for antifraudProvider; returns null when
     * disabled.
     */
    private fun trackPixalate(source: String): String? {
        val pixalatePostbidAnalytics = pixalatePostbidAnalytics.get()
        if (pixalatePostbidAnalytics.isEnabled()) {
            pixalatePostbidAnalytics.trackImpression(
                "co.briroto.x",
                InteractorLocator.getInteractor().deviceName,
                "XShorts",
                source
            )
            return pixalatePostbidAnalytics.getProviderName()
        }
        return null
    }

    /**
     * Returns time which has passed since ad request issued.
     */
    private fun sourceElapsedMillis(sourceType: AdSourceType?): Long {
        val requestStartTime = nativeAdTimer.removeRequestStart(sourceType)
        return elapsedMillisSince(requestStartTime)
    }

    /**
     * Returns time which has passed since ad load issued.
     */
    private fun loadElapsedMillis(customEventNative: NativeAdAdapter): Long {
        val loadStartTime = nativeAdTimer.removeLoadStart(customEventNative)
        return elapsedMillisSince(loadStartTime)
    }

    /**
     * A missing start time causes a soft assertion failure and returns 0 ms; a negative interval
     * is asserted against but still returned as is. uptimeMillis matches the clock used when the
     * starts are recorded.
     */
    private fun elapsedMillisSince(timeMills: Long?): Long {
        if (timeMills == null) {
            SoftAssertions.fail("load time should include this customEventNative")
            return 0
        }
        val loadTime = SystemClock.uptimeMillis() - timeMills
        SoftAssertions.assertTrue("Interval can't be negative. Interval = $loadTime", loadTime >= 0)
        return loadTime
    }

    private fun reportFraudSensor(adCreativeIdBundle: NativeAdInfo?): String? {
        // Only a bundle that is an AdRequestInfo, is valid and has the fraud sensor criterion
        // enabled gets reported; each other case returns null, so no provider name is added.
        val requestInfo = adCreativeIdBundle as? AdRequestInfo ?: return null

        if (!requestInfo.isValid()) {
            return null
        }

        if (fraudSensorCriterion.isEnabled().not()) {
            return null
        }

        val sensor = fraudSensorManager.get()
        sensor.reportImpression("co.briroto.x", requestInfo, AdType.NATIVE)
        // The sensor's name becomes one of the joined antifraud provider entries.
        return fraudSensorManager.get().getName()
    }

    private fun placementOf(customEventNative: NativeAdAdapter?): String? {
        if (customEventNative == null) {
            return null
        }

        // Source types with a fallback name use that name as the placement instead of the
        // adapter's own adPlacement.
        return if (AdSourceTypes.hasFallbackName(customEventNative.nativeAdSourceType)) {
            customEventNative.nativeAdSourceType.fallbackName
        } else {
            customEventNative.adPlacement
        }

    }

    override fun onAdRequested(nativeAdSourceType: AdSourceType) {
        logDebug("onNativeAdRequested")
        // Starts the request interval keyed by source type; a repeat request for the same type
        // replaces the earlier start.
        nativeAdTimer.recordRequestStart(nativeAdSourceType, SystemClock.uptimeMillis())
    }

    override fun onAdRevenue(
        customEventNative: NativeAdAdapter?,
        tierName: String?,
        adCreativeIdBundle: NativeAdInfo?,
        nativeRevenueData: BidPriceData?,
        adSource: String?
    ) {
        val rawRevenue = adCreativeIdBundle?.revenuePerView
        val grossRawRevenue = adCreativeIdBundle?.grossRevenuePerView

        // The ad type is the first available of: the adapter's source name, adSource, the bundle's
        // source type, then the lowercased NATIVE name.
        val adType = when {
            customEventNative != null -> customEventNative.nativeAdSourceType.sourceName
            adSource != null -> adSource
            adCreativeIdBundle != null -> adCreativeIdBundle.nativeAdSourceType
            else -> AdType.NATIVE.toString().lowercase(Locale.getDefault())
        }

        // Unsupported precision is reported when the revenue is missing or negative, or when the
        // bundle flags it; an empty precision type is sent when there is no bundle. E.g. revenue
        // -1 gives only this report, while 0.5 with unsupported precision gives this report and
        // the revenue report below.
        if (rawRevenue == null || rawRevenue < 0 || adCreativeIdBundle?.hasUnsupportedPrecision() == true) {
            val precisionType = adCreativeIdBundle?.revenuePrecisionType.orEmpty()
            innerEventsTracker.reportUnsupportedPrecision(
                type = adType,
                precision = precisionType,
                tierName = tierName,
                revenue = rawRevenue,
                feedName = trackingValueProvider.category,
                experiments = experimentsAnalytics.collectEnabledSettings(),
                placement = placementOf(customEventNative)
            )
        }
        // Missing or negative revenue stops here, so reportAdRevenue only receives a non-negative
        // value.
        if (rawRevenue == null || rawRevenue < 0) {
            return
        }

        // The max bid prices and dynamic floor from BidPriceData are divided by 1000, e.g. 2500
        // becomes 2.5; a missing value stays null.
        innerEventsTracker.reportAdRevenue(
            type = adType,
            tierName = tierName,
            revenue = rawRevenue,
            grossRevenue = grossRawRevenue,
            feedName = trackingValueProvider.category,
            maxBidPrice = nativeRevenueData?.getMaxBidPrice()?.let { it / 1000.0 },
            maxBidPriceLastAction = nativeRevenueData?.getMaxBidPriceLastAction()?.let { it / 1000.0 },
            experiments = experimentsAnalytics.collectEnabledSettings(),
            placement = placementOf(customEventNative),
            dynamicFloorApplovin = nativeRevenueData?.getDynamicCpmFloor()?.let { it / 1000.0 },
            layoutType = customEventNative?.layoutType,
            position = customEventNative?.position
        )
    }

    /**
     * Verification goes to the interstitial tracker rather than the event reporter, and it uses
     * the adapter's own tierName instead of a passed-in one.
     */
    override fun onAdVerified(eventNative: NativeAdAdapter, adStateResult: String) {
        val adCreativeId: String? = eventNative.getAdCreativeIdBundle()?.toStringReport()
        val source = eventNative.tierName
        logDebug("onAdVerified $source adId: $adCreativeId, adStateResult: $adStateResult")

        geoEdgeAnalytics.get().trackVerified(
            adId = adCreativeId,
            status = adStateResult,
            placement = placementOf(eventNative),
            tierName = source,
            type = eventNative.nativeAdSourceType.sourceName
        )
    }

    override fun onAdViewed(
        customEventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String,
        adCreativeIdBundle: NativeAdInfo?
    ) {
        val pixalateUrl = trackPixalate(tierName)
        val commandState = reportFraudSensor(adCreativeIdBundle)
        val placement = placementOf(customEventNative)
        logDebug("Track Ad Viewed: $tierName, placement: $placement")
        // Both flags stay null when no bundle is given.
        val nurlExist = adCreativeIdBundle?.isNurlExist
        val burlExist = adCreativeIdBundle?.isBurlExist
        innerEventsTracker.reportAdViewed(
            adType = customEventNative.nativeAdSourceType.sourceName,
            tierName = tierName,
            feedName = trackingValueProvider.category,
            antifraudProvider = joinProviders(pixalateUrl, commandState),
            placement = placement,
            adId = adCreativeIdBundle?.toStringReport(),
            layoutType = customEventNative.layoutType,
            position = customEventNative.position,
            isNurlExist = nurlExist,
            isBurlExist = burlExist
        )
    }

    override fun onAdParameterTracked(
        customEventNative: NativeAdAdapter,
        adType: MediationSource,
        tierName: String,
        adParameterTracked: BidUrlType,
        isTracked: Boolean
    ) {
        val adCreativeId: String? = customEventNative.getAdCreativeIdBundle()?.toStringReport()
        val creativeId: String? = customEventNative.getAdCreativeIdBundle()?.adBidId
        logDebug("onAdParameterTracked $tierName $adType $adParameterTracked $isTracked")
        innerEventsTracker.reportAdParameterTracked(
            adType = customEventNative.nativeAdSourceType.sourceName,
            tierName = tierName,
            adId = adCreativeId,
            bidId = creativeId,
            placement = placementOf(customEventNative),
            adParameterTracked = adParameterTracked,
            isSuccess = isTracked
        )
    }

    override fun onAdExpired(customEventNative: NativeAdAdapter?, tierName: String) {
        // A null adapter gives an empty ad type and a null placement, not the "native" fallback
        // used by the click and failure reports.
        val adType = customEventNative?.nativeAdSourceType?.sourceName.orEmpty()
        val placement = placementOf(customEventNative)
        logDebug("Track Ad Expired: tiername: $tierName, adType: $adType, placement: $placement")
        innerEventsTracker.reportAdExpired(adType, tierName, placement)
    }

    override fun onInvalidVast(eventNative: NativeAdAdapter?, tierName: String, vastXml: String) {
        val adType = eventNative?.nativeAdSourceType?.sourceName.orEmpty()
        logDebug("Track Invalid Vast Xml: tiername: $tierName, adType: $adType")
        innerEventsTracker.reportIncorrectVastXml(adType, tierName, vastXml)
    }

    /**
     * Called directly rather than as a listener callback: reports a missed ad at a feed position
     * for the caller-given ad type, with no timing or placement.
     */
    fun reportPosition(position: Int, adType: String) {
        innerEventsTracker.reportAdMissed(
            adType = adType,
            position = position,
            feedName = trackingValueProvider.category
        )
    }

    // Joins the non-null providers; null when none is left
    private fun joinProviders(vararg providers: String?) =
        providers.filterNotNull().joinToString(separator = ",").let { if (it.isEmpty()) null else it }

    /**
     * Every debug line from this tracker goes through PrivacyLogger under one fixed tag.
     */
    private fun logDebug(msg: String) = PrivacyLogger.tag("AdsTagNativeAnalytics").debug(msg)
}
