package app.auth.registration

import app.auth.SocialAuthenticator
import app.auth.SocialLoginController
import app.validation2.FieldValidator
import auth3.RegistrationType
import co.`milavia`.auth.entities.AuthInfo
import co.`milavia`.auth.validation.FieldAvailability
import interactor.RegisterCredentials
import interactor.SocialRegisterInteractor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Signs a social network's user up: the nick and email typed in go to the server together with
 * the network's token (and secret), asked for again through the token provider.
 */
open class RegisterWithSocialInteractor(
    private val socialTokenProvider: SocialLoginController,
    private val socialAuthenticator: SocialAuthenticator,
    private val remoteSocialValueValidator: FieldValidator,
    private val registerRequest: (RegistrationType, RegisterCredentials) -> Observable<Any>,
) : SocialRegisterInteractor {

    /** The network's client id sent with the sign-up; only a network that names one sets it. */
    protected open val clientId: String? = null

    override fun checkEmail(validationRequest: (String) -> Observable<FieldAvailability>, email: String): Observable<Any> =
        remoteSocialValueValidator.validate(validationRequest, email).subscribeOn(Schedulers.io())

    override fun checkNick(validationRequest: (String) -> Observable<FieldAvailability>, nick: String): Observable<Any> =
        remoteSocialValueValidator.validate(validationRequest, nick).subscribeOn(Schedulers.io())

    override fun authorizeMailing(authInfo: AuthInfo, isMailingAccepted: Boolean): Observable<AuthInfo> =
        socialTokenProvider.startSocialTokenFlow(socialAuthenticator)
            .flatMap { token ->
                registerRequest(
                    token.authSystem,
                    RegisterCredentials(
                        authInfo.nick, authInfo.email, clientId, token.token, token.secret,
                        isMailingAccepted = isMailingAccepted,
                    )
                )
            }
            .map { authInfo }
            .subscribeOn(Schedulers.io())
}
