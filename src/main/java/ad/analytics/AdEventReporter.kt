/*
 * Turns each stage of an ad's life into an analytics event and hands it to the inner stat tracker
 * under a fixed event name. The stages are attempt, request, bid, view, tap, expiry, miss and
 * revenue. Each method builds one properties object around an `Ad` (or `AdRevenue`/`BidRevenue`)
 * and sends it through a single `trackEvent` call. Ad revenue is also forwarded to four external
 * revenue managers. Viewed events are cached as the last viewed ad before they are tracked. The
 * class keeps no mutable state of its own, so its methods can be called in any order. Several
 * methods share `AdRequestedEvent` and differ only in the name string and the success/fallback
 * flags.
 */
package ad.analytics

import javax.inject.Inject
import meta.revenue.MetaAdImpressionManager
import revenue.AdRevenueTracker
import appsflyer.AppsFlyerRevenueManager
import mobi.garlavel.analytics.roas.GalleryComponent
import ads.initializers.AdapterStatus2
import ads.initializers.SdkInitializationsTime
import app.analytics4.AdsCache
import app.analytics4.InnerStatTracker
import ads.bidding9.BidUrlType
import settings.raw.RawAppSetting

import mobi.garlavel.analytics.inner.json.AdAttemptEvent
import mobi.garlavel.analytics.inner.json.AdRequestedEvent
import mobi.garlavel.analytics.inner.json.AdRevenueEvent
import mobi.garlavel.analytics.inner.json.AdTappedEvent
import mobi.garlavel.analytics.inner.json.AdViewedEvent
import mobi.garlavel.analytics.inner.json.UnsupportedPrecisionData
import mobi.garlavel.analytics.inner.json.UnsupportedPrecisionEvent
import mobi.garlavel.analytics.inner.json.UnsupportedPrecisionEventProperties
import mobi.garlavel.analytics.inner.json.models.Ad
import mobi.garlavel.analytics.inner.json.models.AdRevenue
import mobi.garlavel.analytics.inner.json.models.BidRevenue
import mobi.garlavel.analytics.inner.json.models.BidRevenueEvent
import mobi.garlavel.analytics.inner.json.models.BidRevenueProperties
import mobi.garlavel.analytics.inner.json.models.Experiments
import mobi.garlavel.analytics.inner.json.models.Feed
import mobi.garlavel.analytics.inner.json.properties.AdAttemptProperties
import mobi.garlavel.analytics.inner.json.properties.AdLostEvent
import mobi.garlavel.analytics.inner.json.properties.AdLostProperties
import mobi.garlavel.analytics.inner.json.properties.AdMissedEvent
import mobi.garlavel.analytics.inner.json.properties.AdMissedProperties
import mobi.garlavel.analytics.inner.json.properties.AdRequestedProperties
import mobi.garlavel.analytics.inner.json.properties.AdRevenueProperties
import mobi.garlavel.analytics.inner.json.properties.AdTappedProperties
import mobi.garlavel.analytics.inner.json.properties.AdViewedProperties
import mobi.garlavel.analytics.inner.json.properties.AdWrongAmazonSlotsEvent
import mobi.garlavel.analytics.inner.json.properties.AdWrongAmazonSlotsProperties
import mobi.garlavel.analytics.inner.json.properties.AmazonAdProperty
import mobi.garlavel.analytics.inner.json.properties.AntifraudProperties
import mobi.garlavel.analytics.inner.json.properties.AppOpened
import mobi.garlavel.analytics.inner.json.properties.IncorrectVastXmlEvent
import mobi.garlavel.analytics.inner.json.properties.IncorrectVastXmlEventProperties

/**
 * Every collaborator is injected and held read-only. Only `innerStat`, the revenue managers and
 * `lastAdViewedProvider` are used, each by the methods that name it.
 */
class AdEventReporter @Inject constructor(
    private val innerStat: InnerStatTracker,
    private val firebaseRevenueManager: AdRevenueTracker,
    private val metaSdkAdImpressionManager: MetaAdImpressionManager,
    private val appsFlyerRevenueManager: AppsFlyerRevenueManager,
    private val roasRevenueManager: GalleryComponent,
    private val lastAdViewedProvider: AdsCache
) {

    /**
     * A null tier is sent as an empty string rather than null. The XML is passed through as given,
     * null included, so the receiver sees exactly what failed to parse.
     */
    fun reportIncorrectVastXml(
        adType: String,
        tierName: String?,
        xml: String?,
    ) {
        IncorrectVastXmlEvent(
            IncorrectVastXmlEventProperties(Ad(
                tier = tierName ?: "",
                adType = adType,
                xml = xml,
            ))
        ).also { innerStat.trackEvent(it, "Ad Incorrect VAST XML") }
    }

    /**
     * Pure delegation with no event object built here; a null timing value is handed on unchanged.
     */
    fun reportSdkInitialization(sdkInitializationsTime: SdkInitializationsTime?) {
        innerStat.sdkInitializationTime(sdkInitializationsTime)
    }

    /**
     * A feed object is built only when `feedName` is non-null. Otherwise `feed` stays null rather
     * than holding an empty `Feed`. The experiment settings are converted with
     * `Experiments.fromExperimentsList` in the same way as in the revenue events.
     */
    fun reportUnsupportedPrecision(
        type: String, precision: String, tierName: String? = null, revenue: Double? = null,
        feedName: String? = null, experiments: Collection<RawAppSetting>,
        placement: String? = null, adUnit: String? = null
    ) {
        UnsupportedPrecisionEvent(
            UnsupportedPrecisionEventProperties(
                feed = feedName?.let { Feed(it) },
                data = UnsupportedPrecisionData(adType = type, tier = tierName, precision = precision, revenue = revenue, placement = placement, adUnit = adUnit),
                experiments = Experiments.fromExperimentsList(experiments)
            )
        ).also { innerStat.trackEvent(it, "Unsupported Precision") }
    }

    /**
     * The slot string is wrapped as given, with no parsing or validation here.
     */
    fun reportWrongAmazonSlots(slots: String) {
        AdWrongAmazonSlotsEvent(
            AdWrongAmazonSlotsProperties(
                AmazonAdProperty(slots)
            )
        ).also { innerStat.trackEvent(it, "Ad Wrong Amazon Slots") }
    }

    /**
     * A failed attempt carries no tier, ad id or bid id. Because `tookMs` defaults to 0, a caller
     * that omits the timing reports 0, which looks the same as an instant failure.
     */
    fun reportAdAttemptFailed(
        adType: String, tookMs: Long = 0, errorMessage: String? = null,
        placement: String? = null, adUnit: String? = null, height: String? = null
    ) {
        AdAttemptEvent(
            AdAttemptProperties(Ad(adType = adType, success = false, tookMs = tookMs, fallback = false, error = errorMessage, placement = placement, adUnit = adUnit, height = height))
        ).also { innerStat.trackEvent(it, "Ad Attempt") }
    }

    /**
     * This shares the event name "Ad Attempt" with the failed variant and is told apart only by
     * `success = true`. Unlike the failure, it can carry tier, ad id and bid id.
     */
    fun reportAdAttemptSucceeded(
        adType: String,
        tierName: String? = null,
        tookMs: Long = 0,
        adId: String? = null,
        bidId: String? = null,
        placement: String? = null,
        adUnit: String? = null,
        height: String? = null,
    ) {
        AdAttemptEvent(
            AdAttemptProperties(
                Ad(
                    tier = tierName,
                    adType = adType,
                    success = true,
                    tookMs = tookMs,
                    fallback = false,
                    adId = adId,
                    placement = placement,
                    adUnit = adUnit,
                    height = height,
                    bid = bidId
                )
            )
        ).also { innerStat.trackEvent(it, "Ad Attempt") }
    }

    /**
     * An expiry is sent as an `AdLostEvent` under the name "Ad Expired". Only identification
     * fields are set, so no timing or success flag is present.
     */
    fun reportAdExpired(adType: String, tierName: String? = null, placement: String? = null, adUnit: String? = null) {
        AdLostEvent(
            properties = AdLostProperties(
                ad = Ad(adType = adType, tier = tierName, placement = placement, adUnit = adUnit)
            )
        ).also { innerStat.trackEvent(it, "Ad Expired") }
    }

    /**
     * Only the ad type and feed position are recorded. Both `position` and `feedName` may be null,
     * and the feed object is then omitted.
     */
    fun reportAdMissed(adType: String, position: Int?, feedName: String?) {
        AdMissedEvent(
            properties = AdMissedProperties(
                ad = Ad(adType = adType, position = position),
                feed = feedName?.let { Feed(it) }
            )
        ).also { innerStat.trackEvent(it, "Ad Missed") }
    }

    /**
     * The enum is reduced to two booleans. `NURL` gives isNurl=true and isBurl=false, and `BURL`
     * gives the reverse. Any other `BidUrlType` value gives false for both. The event class is
     * `AdRequestedEvent`, but the name is "Ad Parameter Tracked".
     */
    fun reportAdParameterTracked(
        adType: String,
        tierName: String?,
        adId: String?,
        bidId: String?,
        placement: String?,
        adParameterTracked: BidUrlType,
        isSuccess: Boolean
    ) {
        AdRequestedEvent(
            AdRequestedProperties(
                Ad(
                    adType = adType,
                    tier = tierName,
                    success = isSuccess,
                    fallback = false,
                    adId = adId,
                    bid = bidId,
                    placement = placement,
                    isNurl = adParameterTracked == BidUrlType.NURL,
                    isBurl = adParameterTracked == BidUrlType.BURL
                )
            )
        ).also { innerStat.trackEvent(it, "Ad Parameter Tracked") }
    }

    /**
     * The three request reporters all send "Ad Requested". Receivers tell them apart by (success,
     * fallback): failed is (false, false), succeeded is (true, false) and fallback is (false,
     * true). Only the failure carries an error message.
     */
    fun reportAdRequestFailed(
        adType: String, tierName: String? = null, tookMs: Long = 0,
        adId: String? = null, bidId: String? = null, errorMessage: String? = null,
        placement: String? = null, adUnit: String? = null, height: String? = null,
    ) {
        AdRequestedEvent(
            AdRequestedProperties(
                ad = Ad(adType = adType, tier = tierName, success = false, tookMs = tookMs, fallback = false, adId = adId, error = errorMessage,
                    placement = placement, adUnit = adUnit, height = height, bid = bidId)
            )
        ).also { innerStat.trackEvent(it, "Ad Requested") }
    }

    /**
     * Same fields as the failure path minus the error, with `success = true`.
     */
    fun reportAdRequestSucceeded(
        adType: String, tierName: String? = null, tookMs: Long = 0, adId: String? = null,
        bidId: String? = null, placement: String? = null, adUnit: String? = null, height: String? = null,
    ) {
        AdRequestedEvent(
            AdRequestedProperties(
                ad = Ad(adType = adType, tier = tierName, success = true, tookMs = tookMs, fallback = false, adId = adId,
                    placement = placement, adUnit = adUnit, height = height, bid = bidId)
            )
        ).also { innerStat.trackEvent(it, "Ad Requested") }
    }

    /**
     * A fallback is counted as not successful (`success = false`) with `fallback = true`, and it
     * carries no error text.
     */
    fun reportAdRequestFallback(
        adType: String, tierName: String? = null, tookMs: Long = 0,
        adId: String? = null, bidId: String? = null,
        placement: String? = null, adUnit: String? = null, height: String? = null
    ) {
        AdRequestedEvent(
            AdRequestedProperties(
                ad = Ad(adType = adType, tier = tierName, success = false, tookMs = tookMs, adId = adId,
                    placement = placement, adUnit = adUnit, height = height, bid = bidId, fallback = true)
            )
        ).also { innerStat.trackEvent(it, "Ad Requested") }
    }

    /**
     * Sends the full revenue breakdown to the inner tracker, then forwards a single revenue value
     * to the ROAS, AppsFlyer, Firebase and Meta managers. Gross revenue, bid prices and the
     * AppLovin floor go only into the inner event.
     */
    fun reportAdRevenue(
        type: String, tierName: String? = null, revenue: Double? = null, grossRevenue: Double? = null,
        feedName: String? = null, maxBidPrice: Double? = null, maxBidPriceLastAction: Double? = null,
        experiments: Collection<RawAppSetting>, placement: String? = null,
        dynamicFloorApplovin: Double? = null, adUnit: String? = null, height: String? = null,
        layoutType: String? = null, position: Int? = null,
    ) {
        AdRevenueEvent(
            properties = AdRevenueProperties(
                feed = feedName?.let { Feed(it) },
                ad = AdRevenue(adType = type, tier = tierName, revenue = revenue, grossRevenue = grossRevenue,
                    maxBidPrice = maxBidPrice, maxBidPriceLastAction = maxBidPriceLastAction, placement = placement,
                    appLovinFloor = dynamicFloorApplovin, adUnit = adUnit, height = height, layoutType = layoutType, position = position),
                experiments = Experiments.fromExperimentsList(experiments)
            )
        ).also { innerStat.trackEvent(it, "Ad Revenue") }

        // A null revenue stays null in the inner event but becomes 0.0 for the external managers.
        // For example, revenue = null records null internally, and each manager receives 0.0.
        val revenueValue = revenue ?: 0.0

        // Forward the revenue to the ROAS, AppsFlyer, Firebase and Meta managers
        roasRevenueManager.trackRevenue(revenueValue)
        // The managers are called one after another on the same thread. An exception from an
        // earlier one stops the later ones from being reached, and by that point the inner event
        // has already been tracked.
        appsFlyerRevenueManager.trackRevenue(revenueValue)
        // Firebase is the only manager that also receives the tier and ad type. A null tier is
        // passed as an empty string.
        firebaseRevenueManager.onAdRevenue(tierName.orEmpty(), type, revenueValue)
        metaSdkAdImpressionManager.trackRevenue(revenueValue)
    }

    /**
     * A tap carries no success, fallback or timing fields. Only identification, layout and
     * position are sent, plus the feed when `feedName` is non-null.
     */
    fun reportAdTapped(
        adType: String, tierName: String? = null, feedName: String? = null,
        adId: String? = null, bidId: String? = null, placement: String? = null,
        adUnit: String? = null, height: String? = null,
        layoutType: String? = null, position: Int? = null
    ) {
        AdTappedEvent(
            AdTappedProperties(
                ad = Ad(adType = adType, tier = tierName, adId = adId, placement = placement,
                    adUnit = adUnit, height = height, layoutType = layoutType, position = position, bid = bidId),
                feed = feedName?.let { Feed(it) }
            )
        ).also { innerStat.trackEvent(it, "Ad Tapped") }
    }

    /**
     * The payload shape matches `reportAdRequestFailed` without `tookMs`, so a view error is sent
     * as a failed request under the separate name "Ad Viewed Error".
     */
    fun reportAdViewError(
        adType: String,
        tierName: String? = null,
        adId: String? = null,
        bidId: String? = null,
        errorMessage: String? = null,
        placement: String? = null,
        adUnit: String? = null,
        height: String? = null,
    ) {
        AdRequestedEvent(
            AdRequestedProperties(
                Ad(
                    adType = adType,
                    tier = tierName,
                    success = false,
                    fallback = false,
                    adId = adId,
                    error = errorMessage,
                    placement = placement,
                    adUnit = adUnit,
                    height = height,
                    bid = bidId
                )
            )
        ).also { innerStat.trackEvent(it, "Ad Viewed Error") }
    }

    /**
     * `viewedType` is stored in the `terminated` field of `Ad`. This variant is the only one of
     * the two viewed reporters that records whether NURL/BURL exist. `appOpened` is built only
     * when `appOpenedType` is non-null.
     */
    fun reportAdViewed(
        adType: String, tierName: String? = null, feedName: String? = null,
        antifraudProvider: String? = null, placement: String? = null,
        adId: String? = null, adUnit: String? = null, height: String? = null,
        appOpenedType: String? = null, viewedType: String? = null,
        layoutType: String? = null, position: Int? = null,
        isNurlExist: Boolean? = null, isBurlExist: Boolean? = null
    ) {
        AdViewedEvent(
            AdViewedProperties(
                ad = Ad(adType = adType, tier = tierName, adId = adId, placement = placement, adUnit = adUnit,
                    height = height, terminated = viewedType, layoutType = layoutType, position = position, isNurl = isNurlExist, isBurl = isBurlExist),
                antifraud = AntifraudProperties(antifraudProvider),
                feed = feedName?.let { Feed(it) },
                appOpened = appOpenedType?.let { AppOpened(appOpenType = it) }
            )
        ).also {
            // The ad is cached before tracking. Anything reading the last viewed ad from
            // `AdsCache` therefore sees this ad even if `trackEvent` fails. The same `Ad` instance
            // is both cached and sent.
            lastAdViewedProvider.cacheAd(it.properties.ad)
            innerStat.trackEvent(it, "Ad Viewed") }
    }

    /**
     * Identical to `reportAdViewed` except that it sends no NURL/BURL flags and uses the event
     * name "Ad Viewed SDK". It also updates the same last-viewed cache, so either path overwrites
     * the other.
     */
    fun reportAdViewedSdk(
        adType: String, tierName: String? = null, feedName: String? = null,
        antifraudProvider: String? = null, placement: String? = null, adId: String? = null,
        adUnit: String? = null, height: String? = null, appOpenedType: String? = null,
        viewedType: String? = null, layoutType: String? = null, position: Int? = null
    ) {
        AdViewedEvent(
            AdViewedProperties(
                ad = Ad(adType = adType, tier = tierName, adId = adId, placement = placement, adUnit = adUnit,
                    height = height, terminated = viewedType, layoutType = layoutType, position = position),
                antifraud = AntifraudProperties(antifraudProvider),
                feed = feedName?.let { Feed(it) },
                appOpened = appOpenedType?.let { AppOpened(appOpenedType) }
            )
        ).also {
            lastAdViewedProvider.cacheAd(it.properties.ad)
            innerStat.trackEvent(it, "Ad Viewed SDK") }
    }

    /**
     * Pure delegation; a null status is handed on unchanged.
     */
    fun reportAdapterStatus(adapterStatus: AdapterStatus2?) {
        innerStat.adapterInitializationStatus(adapterStatus)
    }

    /**
     * One bidder's answer to an auction round. Success, skip and failure go out as request events
     * under their own names; only a failure carries an error message.
     */
    fun reportBidSucceeded(adType: String, tierName: String?, tookMs: Long, placement: String? = null) {
        // A successful bid carries no ad id, bid id or error, only type, tier, timing and
        // placement.
        AdRequestedEvent(
            AdRequestedProperties(Ad(adType = adType, tier = tierName, success = true, tookMs = tookMs, fallback = false, placement = placement))
        ).also { innerStat.trackEvent(it, "Bid Succeeded") }
    }

    /**
     * Skipped and failed bids both send `success = false`. They differ only in the event name and
     * the optional error message.
     */
    fun reportBidSkipped(adType: String, tierName: String?, tookMs: Long, placement: String? = null) {
        AdRequestedEvent(
            AdRequestedProperties(Ad(adType = adType, tier = tierName, success = false, tookMs = tookMs, fallback = false, placement = placement))
        ).also { innerStat.trackEvent(it, "Bid Skipped") }
    }

    /**
     * Here `errorMessage` defaults to null, so a failure without a message is shaped exactly like
     * a skip apart from its name.
     */
    fun reportBidFailed(
        adType: String, tierName: String?, tookMs: Long, errorMessage: String? = null, placement: String? = null
    ) {
        AdRequestedEvent(
            AdRequestedProperties(Ad(adType = adType, tier = tierName, success = false, tookMs = tookMs, fallback = false,
                error = errorMessage, placement = placement))
        ).also { innerStat.trackEvent(it, "Bid Failed") }
    }

    /**
     * Unlike `reportAdRevenue`, bid revenue goes only to the inner tracker. A null revenue is kept
     * as null and is not forwarded to any external manager.
     */
    fun reportBidRevenue(type: String, tier: String?, revenue: Double?, experiments: Collection<RawAppSetting>) {
        BidRevenueEvent(
            BidRevenueProperties(
                bid = BidRevenue(adType = type, tier = tier, revenue = revenue),
                experiments = Experiments.fromExperimentsList(experiments)
            )
        ).also { innerStat.trackEvent(it, "Bid Revenue") }
    }
}
