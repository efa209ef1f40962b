package actions

import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import co.briroto.x.R
import javax.inject.Inject

/**
 * Puts a push's action buttons into its custom expanded view (a custom view hides the system's
 * own action row): one button a builder action, its title and tap intent.
 */
class NotificationActionsEditor @Inject constructor() {

    fun applyActions(views: RemoteViews, actions: List<NotificationCompat.Action>) {
        views.removeAllViews(R.id.notificationActions)
        actions.forEach { action ->
            val button = RemoteViews(views.`package`, R.layout.notification_action_button)
            button.setTextViewText(R.id.actionButton, action.title)
            action.actionIntent?.let { button.setOnClickPendingIntent(R.id.actionButton, it) }
            views.addView(R.id.notificationActions, button)
        }
    }
}
