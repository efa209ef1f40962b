package app.gif

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.Toast
import co.briroto.x.R
import com.common.notifications.NotificationClosedReceiver

/**
 * Builds the delete intent of a push notification: when the user swipes it away,
 * NotificationClosedReceiver (through PushClosedReceiver) reports the closed push with the
 * extras set here, so one notification's dismissal carries its token, type, text and badges.
 * It also shows the short messages that tell the user a change was saved or failed.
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

    /** Tells the user on [activity] that the change was saved. */
    @JvmStatic
    fun showSuccess(activity: Activity) {
        Toast.makeText(activity, R.string.profile_settings_saved, Toast.LENGTH_SHORT).show()
    }

    /** Tells the user on [activity] that the change failed. */
    @JvmStatic
    fun showError(activity: Activity) {
        Toast.makeText(activity, R.string.general_error, Toast.LENGTH_SHORT).show()
    }
}
