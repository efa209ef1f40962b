package app.stubs

import auth.logout.LogoutInteractor
import io.reactivex.Observable

/** The logout of a network this flavor does not support: it fails, signing out of nothing. */
class UnsupportedLogoutInteractor : LogoutInteractor {
    override fun logout(): Observable<Any> =
        Observable.error(UnsupportedOperationException("No logout for this network in this project"))
}
