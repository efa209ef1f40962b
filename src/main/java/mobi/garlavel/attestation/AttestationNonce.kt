/*
 * Carries one nonce string, mapped by Gson to the JSON field "nonce".
 */
package mobi.garlavel.attestation

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName

@DontObfuscate
data class AttestationNonce(
    @SerializedName(value = "nonce")
    val nonce: String
)
