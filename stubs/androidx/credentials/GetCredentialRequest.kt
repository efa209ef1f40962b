// Stands in for androidx.credentials' GetCredentialRequest (androidx.credentials:credentials), not served here.
package androidx.credentials

/**
 * Unlike androidx.credentials, whose request also has a public constructor taking the option list,
 * this stub can only be built through its Builder.
 */
class GetCredentialRequest private constructor(val credentialOptions: List<CredentialOption>) {

    class Builder {
        private val options = mutableListOf<CredentialOption>()

        fun addCredentialOption(credentialOption: CredentialOption): Builder {
            options.add(credentialOption)
            return this
        }

        fun build(): GetCredentialRequest = GetCredentialRequest(options.toList())
    }
}
