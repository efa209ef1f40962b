package app.gif

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.common.notifications.NotificationClosedReceiver

/**
 * Builds the delete intent of a push notification: when the user swipes it away,
 * NotificationClosedReceiver (through PushClosedReceiver) reports the closed push with the
 * extras set here, so one notification's dismissal carries its token, type, text and badges.
 */
object NotificationMessageBuilder {

    @JvmStatic
    fun build(
        context: Context,
        pushToken: String?,
        pushType: String?,
        pushTypeId: String?,
        text: String?,
        pushCause: String?,
        pushIssueType: String?,
        numOfBadges: Int?
    ): PendingIntent {
        val intent = Intent(context, NotificationClosedReceiver::class.java)
            .putExtra("PUSH_TOKEN", pushToken)
            .putExtra("PUSH_TYPE", pushType)
            .putExtra("PUSH_TYPE_ID", pushTypeId)
            .putExtra("PUSH_TEXT", text)
            .putExtra("PUSH_CAUSE", pushCause)
            .putExtra("PUSH_ISSUE_TYPE", pushIssueType)
        // Left out when unknown, so the receiver reads its -1 default.
        numOfBadges?.let { intent.putExtra("NUM_OF_BADGES", it) }
        // One request code per push keeps the extras of earlier notifications from being replaced.
        val requestCode = listOf(pushTypeId, text, pushToken).hashCode()
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
