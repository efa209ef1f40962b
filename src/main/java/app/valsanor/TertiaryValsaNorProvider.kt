/*
 * Returns the in-house mediation value read from the vertical-feed variant of the native in-house
 * waterfall V2 experiment settings.
 */
package app.valsanor

import co.n11.InHouseMediationValsaNorProvider
import app.experiments2.ExperimentSettings
import javax.inject.Inject

class TertiaryValsaNorProvider @Inject constructor(
    private val garlaVelAppExperimentsHelper: ExperimentSettings
) : InHouseMediationValsaNorProvider {

    override fun getValsaNor(): Double {
        return garlaVelAppExperimentsHelper.nativeInHouseWaterfallVerticalFeedV2.waterfallValsaNor
    }
}
