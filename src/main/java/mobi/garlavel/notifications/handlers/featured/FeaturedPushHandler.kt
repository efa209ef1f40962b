package mobi.garlavel.notifications.handlers.featured

import app.callbacks.DataListener
import app.explore.parser.DataParser
import com.google.gson.Gson
import mobi.garlavel.notifications.channels.Channel
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationContextData
import notifications.display.NotificationDispatcher

/**
 * The featured push (type "11"): a post the featured feed picked, shown on the featured channel. Its
 * "context" may carry the full-screen or bubble look (FullscreenNotificationContextData), which with
 * "fullscreen" makes the notification's full-screen intent (FullscreenNotificationIntentApplier).
 */
class FeaturedPushHandler(
    private val dataParser: DataParser,
    private val gson: Gson,
    private val notificationDispatcher: NotificationDispatcher,
) : DataListener {
    override fun onDataReceived(data: Map<String, String>) {
        // A missing or malformed context leaves the push without a full-screen look.
        val contextData = try {
            gson.fromJson(data["context"], FullscreenNotificationContextData::class.java)
        } catch (t: Throwable) {
            null
        }
        // Shown as the settings push is: the bound displayer's displayNotification adds a chat's group summary.
        notificationDispatcher.notifyQuietly(dataParser.parse(data, Channel.Featured.Regular()).copy(fullscreenContextData = contextData))
    }
}
