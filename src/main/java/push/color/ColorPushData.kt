/*
 * Reads text and background colour strings for a push from a JSON object stored under the "color"
 * key of the push data, mapping the JSON names text and background.
 */
package push.color

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import logging.ErrorLogger

data class ColorPushData(
    @SerializedName("text") val textColor: String,
    @SerializedName("background") val backgroundColor: String,
) {
    companion object {

        /**
         * Parses the push colors from the "color" entry of the push data
         */
        fun parse(gson: Gson, data: Map<String, String>): ColorPushData? {
            // No "color" entry returns null silently; any Throwable from parsing is logged and
            // also returns null.
            val json = data["color"] ?: return null
            return try {
                gson.fromJson(json, ColorPushData::class.java)
            } catch (e: Throwable) {
                ErrorLogger.log(e)
                null
            }
        }
    }
}
