package ads.bidding7

import app.experiments2.ExperimentSettings
import app.identity.Keyed
import javax.inject.Inject

/**
 * The vertical feed's in-house native waterfall JSON as the remote config sends it (used while shorts are
 * hidden); read afresh on each call, like TertiaryValsaNorProvider's floor from the same experiment.
 */
class NativeCriterionIdProvider @Inject constructor(private val experiments: ExperimentSettings) : Keyed {
    override val key: String
        get() = experiments.nativeInHouseWaterfallVerticalFeedV2.waterfall
}
