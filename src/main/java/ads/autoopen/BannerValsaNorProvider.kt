package ads.autoopen

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/** The bid floor the in-house banner bidders (Gravite) send: the MAX banners V2 experiment's bid_floor. */
class BannerValsaNorProvider @Inject constructor(private val experiments: ExperimentSettings) {
    fun getValsaNor(): Float = experiments.maxAdsBannersV2Experiment.valsaNor.toFloat()
}
