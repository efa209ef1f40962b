package ads.bidding7

import app.experiments2.ExperimentSettings
import app.identity.Keyed
import javax.inject.Inject

/**
 * The feed's in-house native waterfall JSON as the remote config sends it; read afresh on each call, like the
 * feed's bid floor (PrimaryValsaNorProvider) from the same experiment.
 */
class NativeCriterionKeyProvider @Inject constructor(private val experiments: ExperimentSettings) : Keyed {
    override val key: String
        get() = experiments.nativeInHouseWaterfallV2.waterfall
}
