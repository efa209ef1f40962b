/*
 * Hands out a SocialAuthenticator for a SocialType by calling get on its mapped Provider on each
 * request; an unmapped type throws NoSuchElementException.
 */
package auth4

import app.auth.SocialAuthenticator
import javax.inject.Provider
import v51.SocialType

class AuthenticatorProvider(
    private val authenticators: Map<SocialType, Provider<SocialAuthenticator>>,
) {

    fun getAuthenticator(type: SocialType): SocialAuthenticator {
        return authenticators.getValue(type).get()
    }
}
