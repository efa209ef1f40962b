package app.analytics.experiments

import app.experiments2.ExperimentSettings
import app.experiments3.ContentEventsExperiment

class ExperimentFlags(private val appExperimentsHelper: ExperimentSettings) {

    /**
     * This is re-read on every access, so each flag follows the current experiment settings rather
     * than a cached copy.
     */
    private val experimentState: ContentEventsExperiment
        get() = appExperimentsHelper.getContentEventsInRealtimeExperiment2()

    /**
     * Every flag also needs isExpEnabled. A sub-flag alone never enables a feature.
     */
    val isFeatureOneEnabled: Boolean
        get() = experimentState.isExpEnabled && experimentState.isCommentViewed

    val isFeatureTwoEnabled: Boolean
        get() = experimentState.isExpEnabled && experimentState.getIsCommentsOpened()

    val isFeatureThreeEnabled: Boolean
        get() = experimentState.isExpEnabled && experimentState.isContentShared

    val isFeatureFourEnabled: Boolean
        get() = experimentState.isExpEnabled && experimentState.getIsContentViewCompleted()

    val isFeatureFiveEnabled: Boolean
        get() = experimentState.isExpEnabled && experimentState.isContentViewed
}
