// Stands in for androidx.credentials' CredentialManager (androidx.credentials:credentials), which no registry
// here serves, a sign-in service: no account is offered unless a test's own call stores a credential, so a
// request ends as cancelled by the user.
package androidx.credentials

import android.content.Context
import androidx.credentials.exceptions.GetCredentialCancellationException

class CredentialManager private constructor() {

    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
        val credential = stored?.takeIf { stored -> request.credentialOptions.any { it.type == stored.type } }
            ?: throw GetCredentialCancellationException("No account to sign in with")
        return GetCredentialResponse(credential)
    }

    /** Signs out: the stored credential is no longer offered. */
    suspend fun clearCredentialState(request: ClearCredentialStateRequest) {
        stored = null
    }

    companion object {
        private var stored: Credential? = null

        @JvmStatic
        fun create(context: Context): CredentialManager = CredentialManager()

        /** For a test's own call only. */
        @JvmStatic
        fun storeForTest(credential: Credential?) {
            stored = credential
        }
    }
}
