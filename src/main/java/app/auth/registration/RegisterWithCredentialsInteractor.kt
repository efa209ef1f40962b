package app.auth.registration

import app.auth.SocialAuthenticator
import app.auth.SocialLoginController
import app.validation2.FieldValidator
import auth3.RegistrationType
import interactor.RegisterCredentials
import io.reactivex.rxjava3.core.Observable

/** The second kind of social sign-up a flavor can pick; it signs up as [RegisterWithSocialInteractor] does. */
class RegisterWithCredentialsInteractor(
    socialTokenProvider: SocialLoginController,
    socialAuthenticator: SocialAuthenticator,
    remoteSocialValueValidator: FieldValidator,
    registerRequest: (RegistrationType, RegisterCredentials) -> Observable<Any>,
) : RegisterWithSocialInteractor(socialTokenProvider, socialAuthenticator, remoteSocialValueValidator, registerRequest)
