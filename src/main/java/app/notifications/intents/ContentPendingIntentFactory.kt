/*
 * Wraps intents from ContentNotificationIntentFactory into immutable activity PendingIntents. Each
 * returns null when the factory does.
 */
package app.notifications.intents

import javax.inject.Inject
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.util.concurrent.atomic.AtomicInteger
import app.notifications.push.NotificationParams

class ContentPendingIntentFactory @Inject constructor(
    private val context: Context,
    private val intentFactory: ContentNotificationIntentFactory
) {

    private companion object

    /**
     * The counter starts at the current time truncated to Int and is shared by every instance of
     * this class.
     */
    private object RequestCodeCounter {

        private val requestCounter =
            AtomicInteger(System.currentTimeMillis().toInt())

        fun nextRequestCode(): Int = requestCounter.incrementAndGet()

    }

    /**
     * Chat messages use the chat name's hash, so each chat reuses one PendingIntent slot and
     * FLAG_UPDATE_CURRENT replaces its extras with the latest push. Other pushes get a new code
     * each time, so their intents stay separate.
     */
    private fun getRequestCode(params: NotificationParams): Int =
        if (params.pushTypeId == "41") {
            params.chatName.orEmpty().hashCode()
        } else {
            RequestCodeCounter.nextRequestCode()
        }

    private fun wrapInPendingIntent(intent: Intent, requestCode: Int): PendingIntent =
        PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    /**
     * Passing true as isPushExpanded makes the notification id get stored alongside the action.
     */
    fun createActionPendingIntent(notificationId: Int, params: NotificationParams, action: String): PendingIntent? =
        intentFactory
            .createIntent(notificationId, params, true, action)
            ?.let { wrapInPendingIntent(it, getRequestCode(params)) }

    fun createFullscreenPendingIntent(notificationId: Int, params: NotificationParams): PendingIntent? =
        intentFactory
            .createIntent(notificationId, params, isFullscreen = true)
            ?.let { wrapInPendingIntent(it, getRequestCode(params)) }

    /**
     * Uses a fixed request code, so repeated calls reuse the same PendingIntent.
     */
    fun createEmptyPendingIntent(): PendingIntent =
        wrapInPendingIntent(Intent(), 12398)

    fun createPendingIntent(notificationId: Int, params: NotificationParams, isPushExpanded: Boolean? = null): PendingIntent? =
        intentFactory
            .createIntent(notificationId, params, isPushExpanded)
            ?.let { wrapInPendingIntent(it, getRequestCode(params)) }
}
