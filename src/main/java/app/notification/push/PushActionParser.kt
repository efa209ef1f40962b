package app.notification.push

import app.logging.Logger
import com.google.gson.Gson

/**
 * Parses the action list from the push payload.
 */
internal object PushActionParser {
    /**
     * Returns null when "action" is absent or its JSON fails to parse. Parse failures are logged,
     * not thrown.
     */
    fun parseActionList(gson: Gson, data: Map<String, String>): List<String>? = runCatching {
        gson.fromJson(
            data["action"],
            List::class.java
        )
    }.onFailure(Logger::logError).getOrNull() as List<String>?
}
