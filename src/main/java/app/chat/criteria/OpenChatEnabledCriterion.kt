/*
 * Enabled only when the newChats experiment, the openChatsAnnouncement feature and
 * ChatEnabledCriterion all hold. Evaluation stops at the first false, and every access re-reads
 * the settings.
 */
package app.chat.criteria

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings

class OpenChatEnabledCriterion @Inject constructor(
    private val openChatEnabledCriterion: ChatEnabledCriterion,
    private val appFeaturesHelper: FeatureSettings,
    private val appExperimentsHelper: ExperimentSettings) {

    val isEnabled: Boolean
        get() = appExperimentsHelper.newChats.isExpEnabled
                && appFeaturesHelper.openChatsAnnouncement.isEnabled
                && openChatEnabledCriterion.isEnabled
}
