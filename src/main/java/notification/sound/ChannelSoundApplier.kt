/*
 * Sets a channel's sound from a request's sound id by parsing the id into a URI. The channel's
 * sound is left unchanged when the id is null or empty, or when parsing yields no URI.
 */
package notification.sound

import android.app.Notification
import android.app.NotificationChannel
import mobi.garlavel.notifications.channels.ChannelRequest
import notification.channel.ChannelSoundSetter
import notification.sound.param.NotificationSoundParamParser

class ChannelSoundApplier(
    private val notificationSoundParamParser: NotificationSoundParamParser
) : ChannelSoundSetter {

    override fun configure(params: ChannelRequest, notificationChannel: NotificationChannel) {
        // A null or empty sound ends here before any parsing.
        val soundId = params.sound
            ?.takeIf { it.isNotEmpty() } ?: return

        applySound(soundId, notificationChannel)
    }

    private fun applySound(sound: String, channel: NotificationChannel) {
        val soundUri = notificationSoundParamParser.parse(sound)
            .uri ?: return

        // Uses the platform default notification audio attributes with the parsed URI.
        channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT)
    }
}
