package feed.flags

import app.experiments2.ExperimentSettings

class ExperimentFlags(
    private val appExperimentsHelper: ExperimentSettings
) {
    fun isFeatureEnabled() = appExperimentsHelper.smoothScrollingExperiment2.isExpEnabled

    /**
     * Extended mode counts only while the experiment itself is enabled.
     */
    fun isExtendedEnabled() = appExperimentsHelper.smoothScrollingExperiment2.isExpEnabled && appExperimentsHelper.smoothScrollingExperiment2.isExtendedMode()

    fun isExperimentEnabled() = appExperimentsHelper.smoothScrollingExperiment2.isExpEnabled
}
