/*
 * Returns the in-house mediation value read from the native in-house waterfall V2 experiment
 * settings on every call.
 */
package app.valsanor

import co.n11.InHouseMediationValsaNorProvider
import app.experiments2.ExperimentSettings
import javax.inject.Inject

class PrimaryValsaNorProvider @Inject constructor(
    private val garlaVelAppExperimentsHelper: ExperimentSettings
) : InHouseMediationValsaNorProvider {

    override fun getValsaNor(): Double {
        return garlaVelAppExperimentsHelper.nativeInHouseWaterfallV2.waterfallValsaNor
    }
}
