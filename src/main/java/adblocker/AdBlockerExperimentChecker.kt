/*
 * Reports ad-blocker analytics as enabled whenever the experiment is not in variant A.
 */
package adblocker

import app.experiments2.ExperimentSettings
import javax.inject.Inject

class AdBlockerExperimentChecker @Inject constructor(private val abExperimentsHelper: ExperimentSettings) {

    fun isEnabled(): Boolean = abExperimentsHelper.adBlockerAnalyticsExperiment.isNotVariantA
}
