/*
 * Wraps smooth-scrolling experiment checks. Two methods return the same enabled check, and the
 * extended check also requires extended mode.
 */
package feed.flags

import app.experiments2.ExperimentSettings

class ExperimentFlags(
    private val appExperimentsHelper: ExperimentSettings
) {
    fun isFeatureEnabled() = appExperimentsHelper.smoothScrollingExperiment.isExpEnabled()

    fun isExtendedEnabled() = appExperimentsHelper.smoothScrollingExperiment.isExpEnabled() && appExperimentsHelper.smoothScrollingExperiment.isExtendedMode()

    fun isExperimentEnabled() = appExperimentsHelper.smoothScrollingExperiment.isExpEnabled()
}
