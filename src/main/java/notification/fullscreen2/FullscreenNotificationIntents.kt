/*
 * Writes FullscreenNotificationParams into an Intent and reads it back, using the same default tag
 * on both sides. Nested keys add " notificationParams" and " contextData" to the tag.
 */
package notification.fullscreen2

import android.content.Intent
import app.notifications.push.readNotificationParams
import app.notifications.push.writeNotificationParams

fun Intent.getFullscreenNotificationParams(
    tag: String = "FULLSCREEN_NOTIFICATION_PARAMS_DEFAULT_TAG"
): FullscreenNotificationParams? {
    if (!getBooleanExtra(tag, false)) return null

    // Missing notification params void the whole result, while missing context data only leaves
    // contextData null.
    val notificationParams = readNotificationParams("$tag notificationParams") ?: return null
    val contextData = getFullscreenContextData("$tag contextData")

    return FullscreenNotificationParams(
        notificationParams = notificationParams,
        contextData = contextData
    )
}

fun Intent.putFullscreenNotificationParams(
    tag: String = "FULLSCREEN_NOTIFICATION_PARAMS_DEFAULT_TAG",
    fullscreenNotificationParams: FullscreenNotificationParams
) {
    putExtra(tag, true)
    writeNotificationParams("$tag notificationParams", fullscreenNotificationParams.notificationParams)
    // Null context data is not written at all, so its presence flag stays unset.
    fullscreenNotificationParams.contextData?.let { nnnContextData ->
        putFullscreenContextData("$tag contextData", nnnContextData)
    }
}
