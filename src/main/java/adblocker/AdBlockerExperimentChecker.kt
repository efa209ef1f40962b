package adblocker

import app.experiments2.ExperimentSettings

/**
 * Reports enabled for every variant of the experiment except A.
 */
class AdBlockerExperimentChecker(private val abExperimentsHelper: ExperimentSettings) {

    fun isEnabled(): Boolean = abExperimentsHelper.adBlockerAnalyticsExperiment.isNotVariantA
}
