package socialauth

import auth3.RegistrationType
import authlogin.LoginInteractor
import authsession.AuthSessionData
import co.`milavia`.auth.entities.AuthInfo
import io.reactivex.rxjava3.core.Observable

/**
 * A social network's sign-in, as the social login page's presenter drives it: the network it signs in with, the
 * age-checking sign-in, and the cancel that drops what a sign-in under way keeps of the network's answer.
 */
interface SocialLoginInteractor : LoginInteractor {
    val authSystem: RegistrationType

    /**
     * With [isAgeRestrictionEnabled], a network's user under the features' minimum age is refused as too_young, after
     * [onUnderAge] hears the network.
     */
    fun login(authInfo: AuthInfo, isAgeRestrictionEnabled: Boolean, onUnderAge: (RegistrationType) -> Unit): Observable<AuthSessionData>

    fun cancel()
}
