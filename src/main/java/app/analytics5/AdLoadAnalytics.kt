/*
 * Turns ad lifecycle callbacks into analytics events sent through AdEventReporter. A load is timed
 * from trackDuplicateRequest, which stamps loadStartTime, to one of trackAdLoaded,
 * trackAdLoadFailed or trackAdLoadTimeout. Each of those measures elapsed uptime via
 * computeLoadTime and then clears the stamp, so one instance times one load at a time. Tap, view,
 * revenue and display-latency events need no timing. Every event needs a tier label: a non-null
 * adTierName from the caller wins; otherwise AdLabelBuilder builds one from the adapter name, the
 * ad type and the mediation flags.
 */
package app.analytics5

import javax.inject.Inject
import android.os.SystemClock
import ads.AdLabelBuilder
import ad.analytics.AdEventReporter
import app.analytics.experiments.AppSettingsReporter
import app.logging.SoftAssertions
import com.google.android.gms.ads.AdValue
import device.DeviceUtils
import app.logging.Logger
import postbid.PixalatePostbidAnalytics

class AdLoadAnalytics @Inject constructor(
    private val adInnerEventsTracker: AdEventReporter,
    private val experimentsAnalytics: AppSettingsReporter,
    private val pixalatePostbidAnalytics: dagger.Lazy<PixalatePostbidAnalytics>
) {
    /**
     * Uptime in ms when the pending load began; 0 means no load is being timed, and every
     * load-ending method sets it back to 0.
     */
    private var loadStartTime: Long = 0
    private var requestStartTime: Long = 0

    private fun computeLoadTime(
        startTime: Long,
        wasFail: Boolean,
        errorInfo: String?,
        type: String
    ): Long? {
        // A zero start means the load-ending call came with no trackDuplicateRequest since the
        // last reset; the soft failure is logged, and null tells callers to skip the timed events.
        if (startTime == 0L) {
            SoftAssertions.fail(
                type + " load time is 0, " +
                        "wasFail: " + wasFail + ", error: " + errorInfo
            )
            return null
        }
        // Uptime is used so wall-clock changes can't skew the result; e.g. start 10000 and now
        // 13500 give 3500 ms. Values of 50000 or more are flagged but still returned.
        val loadTime = SystemClock.uptimeMillis() - startTime
        if (loadTime >= 50000) {
            SoftAssertions.fail(
                type + " load time is higher then 50000 , " +
                        "wasFail: " + wasFail + ", error: " + errorInfo
            )
        }
        return loadTime
    }

    private fun reportPixalateAndGetId(tierName: String): String? {
        // The provider is created only on first use through dagger.Lazy. When enabled, it records
        // an impression for this tier, and its provider name is returned as the antifraud id;
        // otherwise the result is null.
        val pixalatePostbidAnalytics = pixalatePostbidAnalytics.get()
        if (pixalatePostbidAnalytics.isEnabled()) {
            pixalatePostbidAnalytics.trackImpression(
                "co.briroto.x",
                DeviceUtils.getInstance().appId, "XShorts",
                tierName
            )
            return pixalatePostbidAnalytics.getProviderName()
        } else {
            return null
        }
    }

    /**
     * Only "app_open" and "interstitial" map to a label; any other type throws. So every method
     * that falls back to resolveAdapterName throws for such types unless the caller passes a
     * non-null adTierName.
     */
    private fun toAdTypeName(type: String): String {
        if (type == "app_open") {
            return "AppOpen"
        } else if (type == "interstitial") {
            return "Interstitial"
        } else {
            throw RuntimeException("Doesn't support type: $type")
        }
    }

    private fun resolveAdapterName(
        adapterName: String?,
        type: String,
        isCustomBidding: Boolean,
        isInHouseBidding: Boolean,
        isMaxMediation: Boolean,
        isIronSourceMediation: Boolean
    ): String {
        return AdLabelBuilder.buildAdLabel(
            adapterName, toAdTypeName(type),
            isCustomBidding, isInHouseBidding, isMaxMediation, isIronSourceMediation
        )
    }

    fun trackAdTapped(
        adPlacement: String, adapterName: String?, type: String,
        adId: String? = null, adTierName: String? = null, isMaxMediation: Boolean = false,
        isCustomBidding: Boolean, isInHouseBidding: Boolean = false, isIronSourceMediation: Boolean = false
    ) {
        // The elvis fallback runs only when adTierName is null, so a supplied tier name skips
        // label building entirely.
        adInnerEventsTracker.reportAdTapped(
            adType = type,
            tierName = adTierName
                ?: resolveAdapterName(
                    adapterName, type, isCustomBidding, isInHouseBidding,
                    isMaxMediation, isIronSourceMediation
                ),
            adId = adId,
            placement = adPlacement
        )
    }

    fun trackAdLoaded(
        adPlacement: String, adapterName: String?, latency: Long?, type: String,
        adId: String? = null, adTierName: String? = null, isCustomBidding: Boolean,
        isInHouseBidding: Boolean = false, isMaxMediation: Boolean = false, isIronSourceMediation: Boolean = false
    ) {
        // Without a start stamp no success events are sent, but the stamp is still cleared below.
        // When timed, the request event prefers the caller's latency while the attempt event
        // always uses the measured time; e.g. latency 800 with 3500 measured sends 800 and 3500.
        val currLoadTime = computeLoadTime(loadStartTime, false, null, type)
        if (currLoadTime != null) {
            adInnerEventsTracker.reportAdRequestSucceeded(
                type,
                adTierName
                    ?: resolveAdapterName(
                        adapterName, type, isCustomBidding, isInHouseBidding,
                        isMaxMediation, isIronSourceMediation
                    ),
                latency ?: currLoadTime, adId, placement = adPlacement
            )
            adInnerEventsTracker.reportAdAttemptSucceeded(
                type,
                adTierName
                    ?: resolveAdapterName(
                        adapterName, type, isCustomBidding, isInHouseBidding,
                        isMaxMediation, isIronSourceMediation
                    ),
                currLoadTime, adId, placement = adPlacement
            )
        }
        loadStartTime = 0
    }

    fun trackAdLoadFailed(
        adPlacement: String, errorInfo: String?, errorInfoMessage: String?, type: String,
        lastRequestLatencyMs: Long?,
        adapterName: String?,
        adTierName: String? = null, isMaxMediation: Boolean = false, isCustomBidding: Boolean,
        isInHouseBidding: Boolean = false, isIronSourceMediation: Boolean = false
    ) {
        // Every exit path resets loadStartTime, so the next trackDuplicateRequest does not
        // soft-fail as a duplicate.
        val currLoadTime = computeLoadTime(loadStartTime, true, errorInfo, type)
        if (currLoadTime == null) {
            loadStartTime = 0
            return
        }
        // The attempt failure goes out whenever a start stamp existed, before the name check, so
        // it is sent even when no request failure follows.
        adInnerEventsTracker.reportAdAttemptFailed(
            type,
            currLoadTime, errorInfoMessage, adPlacement
        )
        //don't fire load error when both adapter name and tier name are null
        if (adapterName == null && adTierName == null) {
            loadStartTime = 0
            return
        }
        val adTierName = adTierName ?: resolveAdapterName(
            adapterName, type, isCustomBidding,
            isInHouseBidding, isMaxMediation, isIronSourceMediation
        )
        // The request-failure latency prefers the last request's own latency over the whole-load
        // time.
        adInnerEventsTracker.reportAdRequestFailed(
            type,
            adTierName,
            lastRequestLatencyMs ?: currLoadTime,
            errorMessage = errorInfoMessage,
            placement = adPlacement
        )
        loadStartTime = 0
    }

    fun trackDuplicateRequest(type: String) {
        // A non-zero stamp means an earlier load never reached a load-ending method; this is
        // flagged and then overwritten, so the earlier load's timing is lost.
        SoftAssertions.assertFalse(
            "multiple network request for $type ads",
            loadStartTime != 0L
        )

        this.loadStartTime = SystemClock.uptimeMillis()
    }

    fun trackAdLoadTimeout(
        adPlacement: String,
        type: String,
        errorMessage: String? = "Cancelled by timeout"
    ) {
        // A timeout reports only the attempt failure, never a request failure, and the stamp is
        // cleared even when it was missing.
        val currLoadTime = computeLoadTime(loadStartTime, true, null, type)

        if (currLoadTime != null) {
            adInnerEventsTracker.reportAdAttemptFailed(
                type,
                currLoadTime, errorMessage, adPlacement
            )
        }

        loadStartTime = 0
    }

    fun trackAdRevenue(
        adPlacement: String, adValue: Double, adValuePrecisionType: Int?,
        adapterName: String?,
        type: String, adTierName: String? = null, isMaxMediation: Boolean = false,
        isCustomBidding: Boolean, isInHouseBidding: Boolean = false,
        grossRevenue: Double? = null,
        isIronSourceMediation: Boolean = false
    ) {
        var adValue = adValue
        // Values on the MAX, in-house or IronSource paths pass through unchanged. Otherwise the
        // AdValue precision type decides: ESTIMATED, PUBLISHER_PROVIDED and PRECISE are divided by
        // 1,000,000 (2500 becomes 0.0025), and ESTIMATED also soft-fails.
        if (!isMaxMediation && !isInHouseBidding && !isIronSourceMediation) {
            when (adValuePrecisionType) {
                AdValue.PrecisionType.ESTIMATED -> {
                    SoftAssertions.fail("$type precision type is ESTIMATED, original value: $adValue")
                    Logger.log("Revenue: ESTIMATED original $adValue")
                    adValue /= 1000000.0
                }

                AdValue.PrecisionType.PUBLISHER_PROVIDED,
                AdValue.PrecisionType.PRECISE -> {
                    Logger.log("Revenue: PUBLISHER_PROVIDED, PRECISE original $adValue")
                    adValue /= 1000000.0
                    Logger.log("Revenue:PUBLISHER_PROVIDED,PRECISE $adValue")
                }

                // UNKNOWN reports an unsupported-precision event instead of revenue and returns.
                // Its tier is always built by resolveAdapterName, ignoring adTierName, and
                // isInHouseBidding is already false on this path.
                AdValue.PrecisionType.UNKNOWN -> {
                    SoftAssertions.fail("$type precision type is UNKNOWN, original value: $adValue")
                    adInnerEventsTracker.reportUnsupportedPrecision(
                        type = type,
                        precision = "publisher defined",
                        tierName = resolveAdapterName(
                            adapterName, type,
                            isCustomBidding, false,
                            isMaxMediation, isIronSourceMediation
                        ),
                        experiments = experimentsAnalytics.collectEnabledSettings(),
                        placement = adPlacement
                    )
                    return
                }

                else -> {
                    SoftAssertions.fail("Precision type for $type is not correct")
                    return
                }
            }
        }

        // Reached only on the three mediation paths or after a known precision was scaled; gross
        // revenue is forwarded as given, possibly null.
        adInnerEventsTracker.reportAdRevenue(
            type,
            adTierName
                ?: resolveAdapterName(
                    adapterName, type,
                    isCustomBidding, isInHouseBidding,
                    isMaxMediation, isIronSourceMediation
                ),
            adValue, grossRevenue,
            experiments = experimentsAnalytics.collectEnabledSettings(),
            placement = adPlacement
        )
    }

    /**
     * Uses wall-clock time, not the uptime clock used for loadStartTime.
     */
    fun markRequestStart() {
        this.requestStartTime = System.currentTimeMillis()
    }

    fun trackAdDisplayLatency(
        adPlacement: String, type: String,
        adapterName: String?,
        tookMs: Long, errorMessage: String?, adTierName: String? = null,
        isMaxMediation: Boolean = false, isCustomBidding: Boolean,
        isInHouseBidding: Boolean = false,
        isIronSourceMediation: Boolean = false
    ) {
        // Sends the caller's measured tookMs as a request-failed event; it neither reads nor
        // clears loadStartTime.
        adInnerEventsTracker.reportAdRequestFailed(
            adType = type,
            tierName = adTierName
                ?: resolveAdapterName(
                    adapterName,
                    type, isCustomBidding,
                    isInHouseBidding, isMaxMediation, isIronSourceMediation
                ),
            tookMs = tookMs,
            errorMessage = errorMessage,
            placement = adPlacement
        )
    }

    fun trackAdViewed(
        adPlacement: String, adapterName: String?, type: String,
        adId: String? = null, isMaxMediation: Boolean = false, viewedType: String? = null,
        appOpened: String? = null, isCustomBidding: Boolean,
        isInHouseBidding: Boolean = false, adTierName: String? = null,
        isIronSourceMediation: Boolean = false
    ) {
        // The tier label is resolved first because the antifraud impression is recorded against
        // it; the provider name, or null when disabled, goes out with the viewed event.
        val adTierName = adTierName
            ?: resolveAdapterName(adapterName, type, isCustomBidding,
                isInHouseBidding, isMaxMediation, isIronSourceMediation)

        val pixalateId = reportPixalateAndGetId(adTierName)
        adInnerEventsTracker.reportAdViewed(
            adType = type,
            tierName = adTierName,
            antifraudProvider = pixalateId,
            placement = adPlacement, adId = adId,
            appOpenedType = appOpened, viewedType = viewedType
        )
    }

    companion object {
    }
}
