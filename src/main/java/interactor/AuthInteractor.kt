package interactor

import co.`milavia`.auth.entities.AuthInfo
import io.reactivex.rxjava3.core.Observable

/** Registers the account a sign-up form collected; emits the same info once the backend took it. */
interface AuthInteractor {
    fun register(authInfo: AuthInfo, isMailingAccepted: Boolean): Observable<AuthInfo>
}
