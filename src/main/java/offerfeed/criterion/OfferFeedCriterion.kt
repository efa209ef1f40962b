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

    /** The offer compilation's id: the experiment's channel. */
    val feedId: String
        get() = experiments.offerFeed.channelName2

    /** The offer feed's title: the experiment's tab name. */
    val feedName: String
        get() = experiments.offerFeed.tagName2
}
