/*
 * Holds the level and reason that Gson parses from the risk JSON object.
 */
package mobi.garlavel.rest.risk

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName

@DontObfuscate
data class Risk(
    @field:SerializedName("level") val level: Int,
    @field:SerializedName("reason") val reason: String
)
