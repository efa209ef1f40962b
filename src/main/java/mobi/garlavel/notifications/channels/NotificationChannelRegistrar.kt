/*
 * Ensures a system notification channel exists for a Channel and returns the id to post
 * notifications with. On Android O and later it finds an existing channel whose id contains the
 * request id. It then either reuses that channel's id, name and importance, or deletes it and
 * creates a replacement under a new id with a UUID suffix when the sound settings call for it.
 * Customizers are applied to the chosen channel before it is registered with the notification
 * manager on every call. Below O, no system channel is touched and the plain request id is
 * returned.
 */
package mobi.garlavel.notifications.channels

import javax.inject.Inject
import android.app.NotificationChannel
import android.content.Context
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import app.androidutil.AndroidVersion
import hints.ExtraLayoutSpaceHint
import customizers.NotificationChannelsCustomizersApplier
import javax.inject.Provider
import app.files.DocumentFileResolver
import notification.sound.param.NotificationSoundParamParser
import java.util.UUID

class NotificationChannelRegistrar @Inject constructor(
    private val context: Context,
    private val notificationManager: Provider<NotificationManagerCompat>,
    private val notificationChannelsCustomizersApplier: NotificationChannelsCustomizersApplier,
    private val notificationSoundParamParser: NotificationSoundParamParser,
) {

    @ExtraLayoutSpaceHint
    fun getChannelId(channel: Channel) = ChannelRequest(channel).let { ensureChannel(it) }

    fun ensureChannel(channelParams: ChannelRequest) = if (AndroidVersion.isOreoOrHigher()) {
        // Matching is by substring, so a recreated channel whose id is the prefix plus a UUID is
        // still found on later calls.
        val foundChannel: NotificationChannel? = findChannel(channelParams.id)
        val ensuredChannel: NotificationChannel = if (foundChannel.shouldRecreate(channelParams)) {

            //Deleting an old channel to create a new one with a new id
            foundChannel?.let { channel ->
                notificationManager.get().deleteNotificationChannel(channel.id)
            }

            NotificationChannel(
                channelParams.generateId(),
                channelParams.generateName(),
                foundChannel?.importance ?: channelParams.importance
            )
        } else {
            // shouldRecreate returns true for null, so this branch always has a non-null channel;
            // the assertion lets it smart-cast.
            foundChannel!!
            // The copy carries only id, name and importance; the customizers below set the
            // remaining fields before it is registered again.
            NotificationChannel(foundChannel.id, foundChannel.name, foundChannel.importance)
        }
        notificationChannelsCustomizersApplier.apply(channelParams, ensuredChannel)
        notificationManager.get().createNotificationChannel(ensuredChannel)
        ensuredChannel.id!!
    } else {
        channelParams.id
    }

    private fun findChannel(id: String): NotificationChannel? {
        return notificationManager.get()
            .notificationChannels
            .firstOrNull { channel -> channel.id.contains(id) }
    }

    private fun NotificationChannel?.shouldRecreate(params: ChannelRequest): Boolean {
        if (this == null) return true
        // An empty sound string is treated the same as no requested sound.
        val wantedSound: String? = params.sound.takeUnless { it.isNullOrEmpty() }
        if (wantedSound != null) {
            // A silent request never forces recreation; a default or custom sound forces it
            // whenever the channel's current sound URI differs from the requested one.
            return when (val soundParam = notificationSoundParamParser.parse(wantedSound)) {
                NotificationSoundParamParser.SilentSound -> false
                NotificationSoundParamParser.DefaultSound,
                is NotificationSoundParamParser.CustomSound -> sound != soundParam.uri
            }
        } else {
            // With no requested sound, the channel is recreated only if it has no custom sound and
            // its sound is not the system default.
            return !hasCustomSound(this) && sound != Settings.System.DEFAULT_NOTIFICATION_URI
        }
    }

    /**
     * For example "mobi.garlavel.CHAT" followed by a random UUID string.
     */
    private fun ChannelRequest.generateId(): String = id + UUID.randomUUID()

    private fun ChannelRequest.generateName(): String = channel.name.resolve(context)

    private fun hasCustomSound(channel: NotificationChannel): Boolean {
        // On R and later, the system reports whether the user set the sound; on earlier versions,
        // any non-empty sound URI counts as custom.
        return if (AndroidVersion.isROrHigher()) {
            channel.hasUserSetSound()
        } else {
            !DocumentFileResolver.isEmpty(channel.sound)
        }
    }
}
