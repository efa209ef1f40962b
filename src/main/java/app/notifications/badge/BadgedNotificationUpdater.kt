/*
 * Hands the notification builder a message built by NotificationMessageBuilder. The type string is
 * badge_and_text when badgeCriterion accepts params.num and text otherwise, and it is combined
 * with the push token and the other params fields before being passed to the builder's v.
 */
package app.notifications.badge

import android.content.Context
import androidx.core.app.NotificationCompat
import app.gif.NotificationMessageBuilder
import app.notifications.push.NotificationDisplayer
import app.notifications.push.NotificationParams
import badge.BadgeCriterion
import pushtoken.PushTokenProvider

class BadgedNotificationUpdater(
    private val context: Context,
    private val badgeCriterion: BadgeCriterion,
    private val pushTokenProvider: PushTokenProvider
)
    : NotificationDisplayer {
    override fun show(notificationId: Int, params: NotificationParams, builder: NotificationCompat.Builder) {
        val pushNotificationType: String = if (badgeCriterion.shouldShowBadge(params.num)) "badge_and_text" else "text"
        builder.v(NotificationMessageBuilder.build(context,
                pushTokenProvider.getPushToken(),
                pushNotificationType,
                params.pushTypeId,
                params.text,
                params.pushCause,
                params.issueType,
                params.num))
    }
}
