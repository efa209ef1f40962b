/*
 * Implements EmailConfirmationService by awaiting Rx Retrofit calls, so each method suspends until
 * its request finishes and throws if it fails; responses are discarded.
 */
package app.privacy.deletion

import app.email.EmailConfirmationService
import mobi.garlavel.rest.retrofit.Retrofit
import kotlinx.coroutines.rx3.await

internal class DataDeletionApi(
    private val api: Retrofit.FunRestInterface
) : EmailConfirmationService {

    override suspend fun sendVerificationEmail() {
        api.dataDeletionRequestMVI().await()
    }

    override suspend fun resendVerificationEmail() {
        api.noAccountDataDeletionRequestStatus().await()
    }

    override suspend fun changeEmailAddress(email: String) {
        api.noAccountDataDeletionRequest(email).await()
    }
}
