/*
 * Exposes five read-only flags over the content-events experiment; each is true only when the
 * experiment is enabled and its own field is set, so a disabled experiment turns every flag off.
 */
package app.analytics.experiments

import app.experiments2.ExperimentSettings
import app.experiments3.ContentEventsExperiment
import javax.inject.Inject

class ExperimentFlags @Inject constructor(private val appExperimentsHelper: ExperimentSettings) {

    /**
     * Re-read from the settings helper on every flag access; nothing is cached here.
     */
    private val experimentState: ContentEventsExperiment
        get() = appExperimentsHelper.contentEventsInRealtimeExperiment

    val isFeatureOneEnabled: Boolean
        get() = experimentState.isExpEnabled() && experimentState.commentViewed

    val isFeatureTwoEnabled: Boolean
        get() = experimentState.isExpEnabled() && experimentState.commentsOpened

    val isFeatureThreeEnabled: Boolean
        get() = experimentState.isExpEnabled() && experimentState.contentShared

    val isFeatureFourEnabled: Boolean
        get() = experimentState.isExpEnabled() && experimentState.contentViewCompleted

    val isFeatureFiveEnabled: Boolean
        get() = experimentState.isExpEnabled() && experimentState.contentViewed
}
