package authlogin

import auth3.RegistrationType
import authsession.AuthSessionData
import co.`milavia`.auth.entities.AuthInfo
import io.reactivex.rxjava3.core.Observable

/** Signs in with what a login form collected. */
interface LoginInteractor {
    fun login(authInfo: AuthInfo): Observable<AuthSessionData>

    /** The network a social login signs in with (the social login page's presenter asks it). */
    val authSystem: RegistrationType
        get() = RegistrationType.EMAIL

    /**
     * The social login page's sign-in: with [isAgeRestrictionEnabled], a network's user under the features' minimum
     * age is refused as too_young, after [onUnderAge] hears the network.
     */
    fun login(authInfo: AuthInfo, isAgeRestrictionEnabled: Boolean, onUnderAge: (RegistrationType) -> Unit): Observable<AuthSessionData> =
        login(authInfo)

    /** Drops what a sign-in under way keeps of the network's answer, before the page starts it anew. */
    fun cancel() {}
}
