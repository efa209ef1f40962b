package authlogin

import authsession.AuthSessionData
import co.`milavia`.auth.entities.AuthInfo
import io.reactivex.rxjava3.core.Observable

/** Signs in with what a login form collected. */
interface LoginInteractor {
    fun login(authInfo: AuthInfo): Observable<AuthSessionData>
}
