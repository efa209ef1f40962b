/*
 * Implements InHouseMediationValsaNorProvider by returning valsaNor from the
 * maxAdsBannersV2Experiment settings on each call; the constructor has no @Inject, so it is built
 * explicitly.
 */
package ads.valsanor

import app.experiments2.ExperimentSettings
import co.n11.InHouseMediationValsaNorProvider

class ExperimentsValsaNorAdapter(private val garlaVelAppExperimentsHelper: ExperimentSettings) : InHouseMediationValsaNorProvider {
    override fun getValsaNor(): Double = garlaVelAppExperimentsHelper.maxAdsBannersV2Experiment.valsaNor
}
