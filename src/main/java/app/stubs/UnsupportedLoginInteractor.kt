/*
 * Fills the SocialLoginInteractor slot for a network this flavor lacks: it reports the
 * authenticator's registration type as its own and turns every login into an error.
 */
package app.stubs

import app.auth.SocialAuthenticator
import app.auth.SocialLoginController
import auth3.RegistrationType
import socialauth.SocialLoginInteractor
import authsession.AuthSessionData
import co.`milavia`.auth.entities.AuthInfo
import io.reactivex.rxjava3.core.Observable

/** The login of a network this flavor does not support: it fails without asking the network. */
class UnsupportedLoginInteractor(
    socialTokenProvider: SocialLoginController,
    private val socialAuthenticator: SocialAuthenticator,
) : SocialLoginInteractor {
    override val authSystem: RegistrationType
        get() = socialAuthenticator.getAuthSystem()

    override fun login(authInfo: AuthInfo): Observable<AuthSessionData> =
        Observable.error(UnsupportedOperationException("No login with ${socialAuthenticator.getAuthSystem()} in this project"))

    /**
     * The age check is skipped: onUnderAge is never called, and the result is the same error as
     * the plain login.
     */
    override fun login(authInfo: AuthInfo, isAgeRestrictionEnabled: Boolean, onUnderAge: (RegistrationType) -> Unit) = login(authInfo)

    override fun cancel() = Unit
}
