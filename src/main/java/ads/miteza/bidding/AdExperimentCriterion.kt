/*
 * Exposes the IronSource banner experiment's settings as read-only properties. The experiment
 * object is fetched once at construction, and each getter reads its current field on access.
 */
package ads.miteza.bidding

import javax.inject.Inject
import app.experiments2.ExperimentSettings

/**
 * критерий аукциона для белнера в IronSource
 * */
open class AdExperimentCriterion @Inject constructor(appExperimentsHelper: ExperimentSettings) {

    private val experiments = appExperimentsHelper.ironSourceBannerExperiment

    val appKey: String get() = experiments.adUnit
    val appId: String get() = experiments.appId
    val priceFloor: Double get() = experiments.valsaNor
    val isExperimentEnabled: Boolean get() = experiments.isExpEnabled

}
