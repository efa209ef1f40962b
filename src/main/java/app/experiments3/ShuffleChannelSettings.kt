/*
 * Shuffle-channel experiment, reading the channel id from parameter channel_id with default
 * "channel-shuffle".
 */
package app.experiments3

import ads3.InteractorLocator
import mobi.garlavel.app.settings.entities.VariantFeature

open class ShuffleChannelSettings : VariantFeature(name = "12_06_24_shuffle_channel") {

    open val channelId by parameter(KEY_CHANNEL_ID, DEFAULT_CHANNEL_ID)

    /**
     * Needs both a non-A variant and the interactor's isShuffleChannelEnable flag, which is read
     * on every access.
     */
    open val isExpEnabled: Boolean
        get() = !isVariantA && InteractorLocator.getInteractor().isShuffleChannelEnable

    private companion object {
        const val KEY_CHANNEL_ID = "channel_id"
        const val DEFAULT_CHANNEL_ID = "channel-shuffle"
    }
}
