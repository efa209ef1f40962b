/*
 * Wraps the Risk object found under the top-level risk key of the header JSON.
 */
package mobi.garlavel.rest.risk

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName

@DontObfuscate
data class RiskHeader(
    @field:SerializedName("risk") val risk: Risk
)
