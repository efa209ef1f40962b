package mobi.garlavel.app.ab.ads

import ads.bidding3.BidTimeoutConfig
import app.experiments2.ExperimentSettings
import app.experiments3.RenderingTimeoutConfig
import app.shorts.ShortsVisibilityChecker
import javax.inject.Inject

/**
 * The bidding timeouts that the native auction and the mediation SDK settings read. On the
 * vertical feed (shorts hidden) the vertical feed's ads-engine experiment may set them; a value it
 * leaves at zero, and every value on the other feeds, comes from the bundled ad config.
 */
class BiddingExperimentHelper @Inject constructor(
    private val defaultValue: BidTimeoutConfig,
    private val appExperimentsHelper: ExperimentSettings,
    private val verticalFeedCriterion: ShortsVisibilityChecker,
) {

    /** How long an auction waits for the bidders' answers. */
    val bidsRequestTimeoutMillis: Long
        get() = experimentValue { it.bidsRequestTimeoutMillis } ?: defaultValue.bidTimeoutMillis

    /** How long a network may take to deliver the creative of a won bid. */
    val creativesRequestTimeoutMillis: Long
        get() = experimentValue { it.creativesRequestTimeoutMillis } ?: defaultValue.loadTimeoutMillis

    /** How long the in-house waterfall may run as a whole. */
    val biddingExperimentWaterfallTimeoutMillis: Long
        get() = experimentValue { it.waterfallRequestTimeoutMillis } ?: defaultValue.maxWaitMillis

    private inline fun experimentValue(read: (RenderingTimeoutConfig) -> Long): Long? {
        if (!verticalFeedCriterion.isShortsHidden()) return null
        val config = appExperimentsHelper.verticalFeedAdsEngineV3
        if (!config.isNotVariantA()) return null
        return read(config).takeIf { it > 0L }
    }
}
