// Stands in for Google Identity's GetSignInWithGoogleOption (com.google.android.libraries.identity.googleid),
// not served here: asks Credential Manager for a Google ID token for the app's server client id.
package com.google.android.libraries.identity.googleid

import androidx.credentials.CredentialOption

class GetSignInWithGoogleOption private constructor(val serverClientId: String) :
    CredentialOption(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {

    class Builder(private val serverClientId: String) {
        fun build(): GetSignInWithGoogleOption = GetSignInWithGoogleOption(serverClientId)
    }
}
