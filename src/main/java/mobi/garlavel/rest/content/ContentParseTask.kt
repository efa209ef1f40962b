/*
 * Holds one content-parse task as Gson reads it from JSON, with the JSON key retry_after mapped to
 * retrySec; result, retrySec and both error fields are nullable, so a response may leave any of
 * them out.
 */
package mobi.garlavel.rest.content

import co.`milavia`.bricks.DontObfuscate

import com.google.gson.annotations.SerializedName

@DontObfuscate
data class ContentParseTask(
        @SerializedName("result") val result: ContentParseResult?,
        @SerializedName("id") val id: String,
        @SerializedName("type") val type: String,
        @SerializedName("state") val state: String,
        @SerializedName("retry_after") val retrySec: Int?,
        @SerializedName("error") val error: Int?,
        @SerializedName("error_description") val errorDescription: String?
)
