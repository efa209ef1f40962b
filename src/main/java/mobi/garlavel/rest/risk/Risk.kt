package mobi.garlavel.rest.risk

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName as c_2

/**
 * Parsed from the inst header; level and reason are passed to RiskStore.
 */
@DontObfuscate
data class Risk(
    @field:c_2("level") val level: Int,
    @field:c_2("reason") val reason: String
)
