package shufflechannel

import app.experiments2.ExperimentSettings

/**
 * The shuffle channel experiment: whether the menu shows the shuffle channel, and which channel
 * that is.
 */
class ShuffleChannelCriterion(private val experimentSettings: ExperimentSettings) {
    fun isEnabled(): Boolean = experimentSettings.shuffleChannelExperiment.isExpEnabled

    fun getChannelId(): String = experimentSettings.shuffleChannelExperiment.channelId
}
