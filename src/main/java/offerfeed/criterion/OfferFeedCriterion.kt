package offerfeed.criterion

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * Whether this reader gets the offer feed: the offer-feed experiment switched on, and its config's
 * own check (not the control group, the flavor offers the feed).
 */
class OfferFeedCriterion @Inject constructor(private val experiments: ExperimentSettings) {

    fun isOfferFeedEnabled(): Boolean {
        val config = experiments.offerFeed
        return config.isEnabled && config.isOfferFeedEnabled
    }
}
