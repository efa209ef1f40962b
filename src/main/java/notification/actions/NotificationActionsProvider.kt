/*
 * Adds up to three action buttons to a notification, and only while the session is authorized. It
 * deduplicates the action strings from the params and sorts them with
 * NotificationActionSortComparator. Each one becomes a NotificationCompat.Action with a localized
 * title and a pending intent from the factory. Unknown strings are logged and dropped. More than
 * three valid actions trips a soft assertion, but only the first three are still added.
 */
package notification.actions

import android.content.Context
import androidx.core.app.NotificationCompat
import app.logging.Logger
import app.logging.SoftAssertions
import app.notifications.intents.ContentPendingIntentFactory
import app.notifications.push.NotificationDisplayer
import app.notifications.push.NotificationParams
import auth.AuthSessionManager
import co.briroto.x.R
import comparators.NotificationActionSortComparator
import javax.inject.Provider

class NotificationActionsProvider(
    private val context: Context,
    private val authSessionManager: AuthSessionManager,
    private val contentPendingIntentFactory: Provider<ContentPendingIntentFactory>
) : NotificationDisplayer {

    @Suppress("NestedBlockDepth")
    private fun createAction(action: String, notificationId: Int, params: NotificationParams): NotificationCompat.Action? {
        // The when yields an Int? resource id, and the else branch logs and yields null so the
        // caller can drop the action.
        val titleResId = when (action) {
            ACTION_LIKE -> R.string.push_notification_action_like
            ACTION_REPUB -> R.string.push_notification_action_repub
            ACTION_DISLIKE -> R.string.push_notification_action_dislike
            else -> {
                Logger.logi("Unsupported action \"$action\"")
                null
            }
        }
        if (titleResId != null) {
            val title = context.getString(titleResId)
            // The factory comes from the Provider on every call rather than being held as a field.
            val pendingIntent = contentPendingIntentFactory.get().createActionPendingIntent(
                notificationId,
                params,
                action
            )
            // Icon id 0 passes no icon resource, so only the title and the intent define the
            // button.
            return NotificationCompat.Action(0, title, pendingIntent)
        }
        return null
    }

    override fun show(
        notificationId: Int,
        params: NotificationParams,
        builder: NotificationCompat.Builder
    ) {
        // When the user is not authorized, the builder is left untouched and the notification has
        // no actions.
        if (authSessionManager.isAuthorized()) {
            params.actions?.let { actions ->
                val sortComparators = actions.toSet()
                    .sortedWith(NotificationActionSortComparator())
                    .mapNotNull { action ->
                        action?.let { createAction(it, notificationId, params) }
                    }
                // The count is taken after unsupported actions are dropped, e.g. four supported
                // actions fire the assertion while three valid ones plus one unknown do not.
                SoftAssertions.assertFalse(
                    "to many actions actions = ${params.actions}",
                    sortComparators.size > 3
                )
                // Caps the buttons at three whatever the assertion reports.
                sortComparators.take(3).forEach(builder::addAction)
            }
        }
    }

    /**
     * These are the only action strings createAction maps to a title; any other value is logged
     * and ignored.
     */
    companion object {
        const val ACTION_LIKE = "like"
        const val ACTION_DISLIKE = "dislike"
        const val ACTION_REPUB = "repub"
    }
}
