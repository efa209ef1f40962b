/*
 * Notification customizer that, while a notification is being built, may attach a full-screen
 * pending intent and raise its priority to maximum.
 */
package notification.fullscreen

import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.core.DebugFlags
import app.core.QualityLevel
import app.notifications.intents.ContentPendingIntentFactory
import app.notifications.push.NotificationParams
import app.notifications.push.getNotificationHash
import customizers.NotificationCustomizer
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationVisualType

class FullscreenNotificationIntentApplier(
    private val contentPendingIntentFactory: dagger.Lazy<ContentPendingIntentFactory>,
    private val applicationStateController: dagger.Lazy<QualityLevel>,
) : NotificationCustomizer {
    override fun customize(notificationHash: Int, params: NotificationParams, builder: NotificationCompat.Builder, collapsedViews: RemoteViews, expandedViews: RemoteViews?) =
        applyFullScreenIntent(params, builder)

    fun applyFullScreenIntent(notificationParams: NotificationParams, builder: NotificationCompat.Builder) {
        // Only pushes of type "11" can get a full-screen intent
        val savedFullscreenParams = if (notificationParams.pushTypeId == "11" && (notificationParams.fullscreenContextData != null || notificationParams.isFullscreen)) {
            // Banner visuals never get a full-screen intent, even for type 11.
            when (notificationParams.fullscreenContextData?.visualType) {
                FullscreenNotificationVisualType.BANNER -> null
                else -> {
                    // An explicit isFullscreen always gets the real intent; otherwise the real one
                    // is used only when the app is not foreground and the debug flag is off, else
                    // an empty pending intent is attached, still at maximum priority.
                    if (notificationParams.isFullscreen || (!isAppForeground() && !DebugFlags.enabled)) {
                        contentPendingIntentFactory.get().createFullscreenPendingIntent(notificationParams.getNotificationHash(), notificationParams)
                    } else {
                        contentPendingIntentFactory.get().createEmptyPendingIntent()
                    }
                }
            }
        } else {
            null
        }
        // Both calls run only when some pending intent was chosen; a null result leaves the
        // builder untouched.
        if (savedFullscreenParams != null) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
            builder.setFullScreenIntent(savedFullscreenParams, true)
        }
    }

    /**
     * Treats level 1 as foreground; any other level counts as not foreground.
     */
    private fun isAppForeground() = applicationStateController.get().level == 1
}
