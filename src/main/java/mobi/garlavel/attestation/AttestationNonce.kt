package mobi.garlavel.attestation

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds a single nonce string; the key name "nonce" is given explicitly on the property.
 */
@DontObfuscate
data class AttestationNonce(
    @c_2(value = "nonce")
    val nonce: String
)
