/*
 * Implements InHouseMediationValsaNorProvider by reading waterfallValsaNor from the
 * bannerInHouseWaterfallV2 settings of the injected ExperimentSettings each time getValsaNor is
 * called.
 */
package ads.valsanor

import app.experiments2.ExperimentSettings
import co.n11.InHouseMediationValsaNorProvider
import javax.inject.Inject

class ExperimentsOValsaNorAdapter @Inject constructor(private val garlaVelAppExperimentsHelper: ExperimentSettings) : InHouseMediationValsaNorProvider {
    override fun getValsaNor(): Double = garlaVelAppExperimentsHelper.bannerInHouseWaterfallV2.waterfallValsaNor
}
