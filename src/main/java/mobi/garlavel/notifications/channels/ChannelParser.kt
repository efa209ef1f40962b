/*
 * Reads an experiment notification channel from a string map whose "channel" entry holds a JSON
 * object with id, name and importance. A missing entry yields null. Malformed JSON, a missing or
 * mistyped field, or an out-of-range importance throws inside the try. The exception is then
 * reported through SoftAssertions and also yields null.
 */
package mobi.garlavel.notifications.channels

import com.google.gson.JsonParser
import app.logging.SoftAssertions

class ChannelParser {

    fun parse(parameters: Map<String, String>): Channel.Featured.Experiment? = try {
        parameters[CHANNEL_PARAM_KEY]?.let { channelParam ->
            val jsonObject = JsonParser.parseString(channelParam).asJsonObject
            val id: String = jsonObject[ID_JSON_KEY].asString
            val name: String = jsonObject[NAME_JSON_KEY].asString
            val importance = jsonObject[IMPORTANCE_JSON_KEY].asInt
            // Only values 0 through 5 are accepted; for example, 6 throws here and the catch below
            // turns it into null.
            if (importance < IMPORTANCE_MIN || importance >= IMPORTANCE_MAX)
                throw IllegalArgumentException("incorrect importance received: $importance")
            Channel.Featured.Experiment(
                id = id,
                channelName = name,
                importance = importance
            )
        }
    } catch (e: Exception) {
        // Reports the failure without rethrowing it, so callers only ever see null for bad input.
        SoftAssertions.failWithException(e)
        null
    }

    companion object {
        private const val CHANNEL_PARAM_KEY = "channel"
        private const val ID_JSON_KEY = "id"
        private const val NAME_JSON_KEY = "name"
        private const val IMPORTANCE_JSON_KEY = "importance"
        private const val IMPORTANCE_MIN = 0
        private const val IMPORTANCE_MAX = 6
    }
}
