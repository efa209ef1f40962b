/*
 * Reports whether the newChats experiment is enabled, re-reading it on every access.
 */
package app.chat.criteria

import app.experiments2.ExperimentSettings

class ExperimentEnabledCriterion(private val appExperimentsHelper: ExperimentSettings) {

    val isEnabled: Boolean
        get() = appExperimentsHelper.newChats.isExpEnabled
}
