package notification.channel

import android.app.NotificationChannel
import mobi.garlavel.notifications.channels.ChannelRequest

/**
 * One step that fits a freshly built NotificationChannel to its request before it is created
 * (sound, for one); NotificationChannelsCustomizersApplier runs them all.
 */
interface ChannelSoundSetter {
    fun configure(params: ChannelRequest, notificationChannel: NotificationChannel)
}
