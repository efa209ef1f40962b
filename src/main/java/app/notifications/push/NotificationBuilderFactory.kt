/*
 * Builds NotificationCompat builders for saving content: an ongoing progress notice, and error or
 * success notices that clear when tapped. Each method returns an unbuilt builder, so the caller
 * can still add text or progress before posting. The success builder also gets a tap action that
 * opens the saved Uri in a viewer app.
 */
package app.notifications.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.gif.ContentTypeUtils
import co.briroto.x.R
import mimetypes.MimeTypes
import javax.inject.Inject

class NotificationBuilderFactory @Inject constructor(
    private val context: Context,
) {

    fun createErrorNotification(channel: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, channel).apply {
            setContentTitle(context.getString(R.string.save_content_error_notification_title))
            priority = NotificationCompat.PRIORITY_DEFAULT
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setAutoCancel(true)
            setChannelId(channel)
            // Later posts with the same id update this notice without sounding or vibrating again.
            setOnlyAlertOnce(true)
            setSmallIcon(R.drawable.notification_icon)
        }

    /**
     * Unlike the other two builders, this one does not call setChannelId, so the channel comes
     * only from the constructor argument.
     */
    fun createProgressNotification(channel: String): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, channel).apply {
            setContentTitle(context.getString(R.string.save_content_progress_notification_title))
            setContentText(context.getString(R.string.general_processing))
            priority = NotificationCompat.PRIORITY_DEFAULT
            setCategory(NotificationCompat.CATEGORY_PROGRESS)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setSmallIcon(R.drawable.notification_icon)
            // Ongoing keeps the user from swiping the notice away while work runs, and
            // setShowWhen(false) hides the timestamp.
            setOngoing(true)
            setShowWhen(false)
            setOnlyAlertOnce(true)
            setLocalOnly(true)
        }
    }

    fun createSuccessNotification(
        channel: String,
        contentType: String,
        contentPath: Uri
    ): NotificationCompat.Builder =
        NotificationCompat.Builder(context, channel).apply {
            setContentTitle(context.getString(R.string.save_content_success_notification_title))
            priority = NotificationCompat.PRIORITY_DEFAULT
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setAutoCancel(true)
            setChannelId(channel)
            setOnlyAlertOnce(true)
            setSmallIcon(R.drawable.notification_icon)

            // The view intent gets a wildcard type built from the content kind, not the exact
            // content type, so it can match viewers for that whole kind.
            val wildcardContentType = MimeTypes.toWildcard(ContentTypeUtils.getContentKind(contentType))
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(contentPath, wildcardContentType)
                .putExtra("intent.id", System.currentTimeMillis().toString())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any matching existing PendingIntent
            // and makes a new one, so stale extras are not reused.
            setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
}
