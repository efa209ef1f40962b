/*
 * Enabled only when both the newChats experiment, read through ExperimentEnabledCriterion, and the
 * openChats experiment are on.
 */
package app.chat.criteria

import javax.inject.Inject
import app.experiments2.ExperimentSettings

class ChatEnabledCriterion @Inject constructor(
        private val chatEnabledCriterion: ExperimentEnabledCriterion,
        private val appExperimentsHelper: ExperimentSettings
) {

    val isEnabled: Boolean
        get() = chatEnabledCriterion.isEnabled && appExperimentsHelper.openChats.isExpEnabled
}
