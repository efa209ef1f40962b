/*
 * Implements InHouseMediationValsaNorProvider by returning the ratio property of the given
 * AdsPositioningExperiment on each call.
 */
package ads.valsanor

import ads.positioning2.AdsPositioningExperiment
import co.n11.InHouseMediationValsaNorProvider

class MaxValsaNorAdapter(private val maxInCommentsConfig: AdsPositioningExperiment) : InHouseMediationValsaNorProvider {
    override fun getValsaNor(): Double = maxInCommentsConfig.ratio
}
