package customizers

import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.notifications.push.NotificationParams

/** A change a feature makes to a push before it is posted (actions, progress, grouping …). */
interface NotificationCustomizer {
    fun customize(
        notificationHash: Int,
        params: NotificationParams,
        builder: NotificationCompat.Builder,
        collapsedViews: RemoteViews,
        expandedViews: RemoteViews?,
    )
}

/**
 * Runs every push customizer, in order, on a push the factories are building, so the factories
 * do not need to know which features change a push.
 */
class NotificationCustomizersApplier(
    private val customizers: List<NotificationCustomizer>
) {
    fun applyCustomizers(
        notificationHash: Int,
        params: NotificationParams,
        builder: NotificationCompat.Builder,
        collapsedViews: RemoteViews,
        expandedViews: RemoteViews?,
    ) {
        customizers.forEach { it.customize(notificationHash, params, builder, collapsedViews, expandedViews) }
    }
}
