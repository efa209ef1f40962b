/*
 * Turns a push payload's string map into NotificationParams. Most fields are copied by key, while
 * colors come from ColorPushData and actions from PushActionParser, both decoded with the shared
 * Gson.
 */
package app.notification.push

import app.explore.parser.DataParser
import app.notifications.push.NotificationParams
import com.google.gson.Gson
import mobi.garlavel.notifications.channels.Channel
import push.color.ColorPushData

internal class PushNotificationFactory(private val gson: Gson) : DataParser {
    /**
     * num falls back to -1 when it is absent or not a number, so "5" gives 5 and "x" gives -1.
     * fullscreen is true only for "true" in any letter case, so null gives false.
     */
    override fun parse(data: Map<String, String>, channel: Channel): NotificationParams {
        val colorPushData = ColorPushData.parse(gson, data)
        return NotificationParams(
            title = data["title"],
            text = data["text"],
            dataContext = data["context"],
            num = data["num"]?.toIntOrNull() ?: -1,
            channel = channel,
            contentId = data["contentId"],
            pushTypeId = data["t"],
            pushCause = data["cause"],
            thumbUrl = data["thumbUrl"],
            withProgress = false,
            null,
            null,
            null,
            null,
            null,
            textColor = colorPushData?.textColor,
            backgroundColor = colorPushData?.backgroundColor,
            sound = data["sound"],
            false,
            false,
            null,
            null,
            null,
            null,
            actions = PushActionParser.parseActionList(gson, data),
            isFullscreen = data["fullscreen"].toBoolean(),
        )
    }
}
