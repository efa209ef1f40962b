package ads.bidding7

import app.experiments2.ExperimentSettings
import app.identity.Keyed

/**
 * The comments' in-house native waterfall JSON as the remote config sends it; read afresh on each call, like
 * SecondaryValsaNorProvider's floor from the same experiment.
 */
class AbSecondSdkKeyProvider(private val experiments: ExperimentSettings) : Keyed {
    override val key: String
        get() = experiments.nativeCommentsInHouseWaterfallV2.waterfall
}
