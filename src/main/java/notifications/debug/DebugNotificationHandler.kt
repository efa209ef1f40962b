/*
 * Turns an incoming push payload into a debug notification when the debug toggle allows it. The
 * payload is flattened into capped text lines and shown on the debug panel channel. Tapping the
 * notification opens DebugNotificationsActivity. The payload is also stored in
 * DebugNotificationsRepository in the background.
 */
package notifications.debug

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import co.briroto.x.R
import com.common.notifications.handlers.debug.DebugNotificationsActivity
import debug.DebugToggle
import mobi.garlavel.notifications.channels.Channel
import mobi.garlavel.notifications.channels.ChannelRequest
import mobi.garlavel.notifications.channels.NotificationChannelRegistrar
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Handles push notification models
 */
class DebugNotificationHandler(
        private val context: Context,
        private val notificationsRepository: DebugNotificationsRepository,
        private val notificationManager: NotificationManagerCompat,
        private val notificationChannelCreator: NotificationChannelRegistrar,
        private val debugPanelCriterion: DebugToggle
) : NotificationHandler {

    override fun handle(data: Map<String, String>) {
        // When getModules() is false, nothing is shown or stored.
        if (!debugPanelCriterion.getModules()) {
            return
        }
        val channelId =
                notificationChannelCreator.ensureChannel(ChannelRequest(Channel.DebugPanel()))
        val text = data.entries.joinToString(separator = "\n") {
            "${it.key}: ${it.value}".trim().let { element ->
                if (element.length > 100) {
                    element.take(100) + "…"
                } else {
                    element
                }
            }
        }
        val bigTextStyle =
                NotificationCompat.BigTextStyle()
                        .bigText(text)
        val notification = NotificationCompat.Builder(context, channelId).run {
            setContentTitle("Debug push")
            setContentText(text)
            setStyle(bigTextStyle)
            setSmallIcon(R.drawable.ic_status_icon_stub)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across pushes, and
            // FLAG_IMMUTABLE is required on recent Android versions.
            setContentIntent(
                    PendingIntent.getActivity(
                            context,
                            0,
                            DebugNotificationsActivity
                                    .createIntent(context),
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
            )

            build()
        }

        // The save runs on the io scheduler and is not awaited, so posting the notification does
        // not wait for the disk write.
        notificationsRepository.addNotification(
                NotificationData(
                        data,
                        System.currentTimeMillis()
                )
        ).subscribeOn(Schedulers.io()).subscribe()

        // The fixed id 0 makes each debug push replace the previous one.
        notificationManager.notify(0, notification)
    }
}
