package customizers

import android.app.NotificationChannel
import mobi.garlavel.notifications.channels.ChannelRequest
import notification.channel.ChannelSoundSetter
import javax.inject.Inject

/**
 * Runs every channel customizer, in order, on a channel that the registrar is about to create,
 * so the registrar does not need to know which settings exist.
 */
class NotificationChannelsCustomizersApplier @Inject constructor(
    private val customizers: List<ChannelSoundSetter>
) {
    fun apply(params: ChannelRequest, channel: NotificationChannel) {
        customizers.forEach { it.configure(params, channel) }
    }
}
