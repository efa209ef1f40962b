package push

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import co.briroto.x.R
import mobi.garlavel.notifications.channels.Channel
import mobi.garlavel.notifications.channels.NotificationChannelRegistrar
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

/**
 * The notification that follows one studio upload: the upload services post it in the foreground
 * while the file goes up, rebuild it with the server's task once it is known, and turn it into an
 * error when the upload fails. Each upload gets its own id, so several can be shown at once.
 */
class PublishNotificationHelper @Inject constructor(
    private val context: Context,
    private val channelRegistrar: NotificationChannelRegistrar
) {
    private val ids = AtomicInteger(FIRST_ID)

    fun nextNotificationId(): Int = ids.getAndIncrement()

    /**
     * The upload's progress notification. Until the server answers, [taskId] is "-1" and the
     * notification says the file is uploading; with a task it says the post is being published.
     * The task and publication travel in the extras under the keys PublishService reads.
     */
    fun buildNotification(
        channelId: String,
        isScheduled: Boolean,
        notificationId: Int,
        taskId: String,
        retryAfter: Int,
        forSubscribersOnly: Boolean,
        publicationId: Long
    ): NotificationCompat.Builder = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.notification_icon)
        .setContentTitle(
            context.getString(
                if (taskId == NO_TASK) R.string.notifications_async_state_uploading
                else R.string.notifications_async_state_publishing
            )
        )
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .addExtras(
            bundleOf(
                "notification.id" to notificationId,
                "task_id" to taskId,
                "task_retry" to retryAfter,
                "for.subscribers.only" to forSubscribersOnly,
                "publication.id" to publicationId,
                "scheduled" to isScheduled
            )
        )

    /** Replaces the upload's notification with its failure; a null [message] leaves the text out. */
    fun showError(notificationId: Int, message: String?) {
        val notification = NotificationCompat.Builder(context, channelRegistrar.getChannelId(Channel.Studio()))
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(context.getString(R.string.plurals_memes_upload_error_one_android))
            .setContentText(message)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(notificationId, notification)
    }

    private companion object {
        const val FIRST_ID = 0x5000
        const val NO_TASK = "-1"
    }
}
