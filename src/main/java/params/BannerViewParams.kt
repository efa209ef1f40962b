package params

/**
 * How the main screen's in-house banner (InHouseRotationAdView) rotates: a shown ad stays
 * [rotationRateMillis]; a failed load is retried after [retryDelayMillis] when [adParams] allow it, else at
 * the next rotation; a pause longer than [pauseTimeoutMillis] (0: none) starts anew. [isDebugOverlayEnabled]
 * lays the ads debug panel's info over the banner.
 */
data class BannerViewParams(
    val rotationRateMillis: Long,
    val retryDelayMillis: Long,
    val pauseTimeoutMillis: Long,
    val isDebugOverlayEnabled: Boolean,
    val adParams: AdParams,
) {
    /** What the load controller (AdStateSource) itself follows: whether a failed waterfall is retried. */
    data class AdParams(val isRetryEnabled: Boolean)
}
