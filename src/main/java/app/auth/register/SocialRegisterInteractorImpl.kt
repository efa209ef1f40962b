package app.auth.register

import app.auth.SocialAuthenticator
import app.auth.SocialLoginController
import app.auth.registration.RegisterWithSocialInteractor
import app.validation2.FieldValidator
import auth.ui.CredentialsProvider
import auth3.RegistrationType
import interactor.RegisterCredentials
import io.reactivex.rxjava3.core.Observable

/**
 * The Google sign-up: Google's ID token is issued for the app's sign-in client, so the sign-up
 * names that client's id for the server to check the token against.
 */
class SocialRegisterInteractorImpl(
    socialTokenProvider: SocialLoginController,
    socialAuthenticator: SocialAuthenticator,
    private val loginCredentialsProvider: CredentialsProvider,
    remoteSocialValueValidator: FieldValidator,
    registerRequest: (RegistrationType, RegisterCredentials) -> Observable<Any>,
) : RegisterWithSocialInteractor(socialTokenProvider, socialAuthenticator, remoteSocialValueValidator, registerRequest) {

    override val clientId: String
        get() = loginCredentialsProvider.getCredentials().email
}
