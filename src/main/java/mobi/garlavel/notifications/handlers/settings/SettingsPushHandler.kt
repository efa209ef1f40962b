/*
 * Turns an incoming push payload into notification parameters and shows them with notifyQuietly.
 * The JSON in the "context" entry is read twice by Gson, once as SettingsPushData and once as
 * PushContext. Each read turns any parse error into null instead of failing the push.
 */
package mobi.garlavel.notifications.handlers.settings

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import app.callbacks.DataListener
import app.explore.parser.DataParser
import notifications.display.NotificationDispatcher

class SettingsPushHandler(private val dataParser: DataParser, private val gson: Gson, private val notificationDisplayer: NotificationDispatcher) : DataListener {
    override fun onDataReceived(data: Map<String, String>) {
        val pushData = try {
            gson.fromJson(data["context"], SettingsPushData::class.java)
        } catch (t: Throwable) {
            null
        }
        // The copy always overwrites these five fields, so a missing or unparsable context sets
        // them to null whatever dataParser produced.
        val params = dataParser.parse(data).copy(
            issueId = pushData?.issueId,
            contentId = resolveContentId(data),
            featuredShowAt = pushData?.featuredShowAt,
            contextTitle = pushData?.title,
            issueType = pushData?.issueType
        )
        notificationDisplayer.notifyQuietly(params)
    }

    /**
     * Example: context {"contentId":"c1"} gives "c1", while no context, bad JSON or no contentId
     * inside it falls back to the top-level "contentId" entry.
     */
    private fun resolveContentId(data: Map<String, String>): String? {
        return try {
            gson.fromJson(data["context"], PushContext::class.java)?.contentId
        } catch (t: Throwable) {
            null
        } ?: data["contentId"]
    }

    @DontObfuscate
    private class PushContext {
        @SerializedName("contentId")
        var contentId: String? = null
            private set
    }
}
