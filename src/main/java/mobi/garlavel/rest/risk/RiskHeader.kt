package mobi.garlavel.rest.risk

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName as c_2

/**
 * Top-level shape of the inst header: one risk object.
 */
@DontObfuscate
data class RiskHeader(
    @field:c_2("risk") val risk: Risk
)
