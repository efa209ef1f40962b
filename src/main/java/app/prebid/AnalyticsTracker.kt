package app.prebid

/**
 * Where the Pixalate pre-bid check reports each antifraud answer: the threshold and risk score it was judged
 * by and why ads were allowed or blocked ("below_threshold", "blocking_disabled", "success", "error").
 */
interface AnalyticsTracker {
    fun trackAntifraudEvent(
        statusThreshold: Double? = null,
        statusRiskScore: Double? = null,
        reason: String,
        errorDescription: String? = null,
    )
}
