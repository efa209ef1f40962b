/*
 * Fetches the attestation nonce over REST by casting the response data to AttestationNonce, and a
 * failed cast throws inside map and reaches subscribers as an error.
 */
package attestation

import javax.inject.Inject
import mobi.garlavel.attestation.AttestationNonce
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import io.reactivex.rxjava3.core.Observable

class NonceProvider @Inject constructor() {

    fun fetchNonce(): Observable<String> =
        GarlaVelRestRequest.Attestation
            .getNonce()
            .map {
                (it.data as AttestationNonce).nonce
            }
}
