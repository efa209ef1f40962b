package app.valsanor

import co.n11.InHouseMediationValsaNorProvider
import app.experiments2.ExperimentSettings

/**
 * Nothing is cached here; each call reads the primary bid-floor experiment afresh.
 */
class PrimaryValsaNorProvider(
    private val garlaVelAppExperimentsHelper: ExperimentSettings
) : InHouseMediationValsaNorProvider {

    override fun getValsaNor(): Double {
        return garlaVelAppExperimentsHelper.nativeInHouseWaterfallV2.waterfallValsaNor
    }
}
