package pixalateprebid

import app.analytics4.AnalyticsEventSender
import app.prebid.AnalyticsTracker

/**
 * The pre-bid check's antifraud answers as app analytics: each one goes out as a "Pixalate Prebid" event named
 * by its reason, with the threshold, risk score and error as its details.
 */
class PixalateAnalyticsWrapper(private val innerEventsTracker: AnalyticsEventSender) : AnalyticsTracker {

    override fun trackAntifraudEvent(
        statusThreshold: Double?,
        statusRiskScore: Double?,
        reason: String,
        errorDescription: String?,
    ) {
        val details = "threshold=$statusThreshold;risk_score=$statusRiskScore;error=${errorDescription.orEmpty()}"
        innerEventsTracker.trackPayloadEvent("Pixalate Prebid", reason, details)
    }
}
