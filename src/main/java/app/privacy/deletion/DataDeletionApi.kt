package app.privacy.deletion

import app.email.EmailConfirmationService
import mobi.garlavel.rest.retrofit.Retrofit
import kotlinx.coroutines.rx3.await as b

/**
 * Each override maps one EmailConfirmationService step onto a single data-deletion endpoint call.
 */
internal class DataDeletionApi(
    private val api: Retrofit.FunRestInterface
) : EmailConfirmationService {

    override suspend fun sendVerificationEmail() {
        api.dataDeletionRequestMVI().b()
    }

    override suspend fun resendVerificationEmail() {
        api.noAccountDataDeletionRequestStatus().b()
    }

    override suspend fun changeEmailAddress(email: String) {
        api.noAccountDataDeletionRequest(email).b()
    }
}
