/*
 * Returns the in-house mediation value read from the comments variant of the native in-house
 * waterfall V2 experiment settings.
 */
package app.valsanor

import co.n11.InHouseMediationValsaNorProvider
import app.experiments2.ExperimentSettings

class SecondaryValsaNorProvider(
    private val garlaVelAppExperimentsHelper: ExperimentSettings
) : InHouseMediationValsaNorProvider {

    override fun getValsaNor(): Double {
        return garlaVelAppExperimentsHelper.nativeCommentsInHouseWaterfallV2.waterfallValsaNor
    }
}
