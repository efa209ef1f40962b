package auth4

import app.auth.SocialAuthenticator
import javax.inject.Provider as a_2
import v51.SocialType

class AuthenticatorProvider(
    private val authenticators: Map<SocialType, a_2<SocialAuthenticator>>,
) {

    fun getAuthenticator(type: SocialType): SocialAuthenticator {
        // Throws NoSuchElementException when the map has no entry for type.
        return authenticators.getValue(type).get()
    }
}
