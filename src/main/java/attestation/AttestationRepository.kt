/*
 * Steps of one attestation: a nonce, a token request, sending the token and a done flag.
 */
package attestation

interface AttestationRepository {

    val nonce: String

    fun requestAttestation(nonce: String): String

    fun isFinished(): Boolean

    fun sendAttestation(jwsResult: String)
}
