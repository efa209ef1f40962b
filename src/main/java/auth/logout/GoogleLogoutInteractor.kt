/*
 * Logs out by running logoutAction, then initialising Play Services for the activity, then
 * clearing Credential Manager state, passing the upstream value through. Any error is logged and
 * replaced with RxUtils.emptyValue(), so the stream does not fail, and subscription happens on IO.
 */
package auth.logout

import android.app.Activity
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import app.logging.Logger
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.asObservable
import rx.RxUtils

class GoogleLogoutInteractor(
    private val activity: Activity,
    private val playServicesInitialization: (Activity) -> Observable<Any>,
    private val logoutAction: () -> Observable<Any>
) : LogoutInteractor {

    override fun logout(): Observable<Any> {
        return logoutAction.invoke()
            .flatMap { playServicesInitialization(activity) }
            .flatMap(::logoutFromGoogle)
            .onErrorReturn {
                Logger.logError(it)
                RxUtils.emptyValue()
            }
            .subscribeOn(Schedulers.io())
    }

    private fun logoutFromGoogle(anyValue: Any): Observable<Any> {
        return flow {
            // clearCredentialState is a suspend call inside the flow, so the value is emitted only
            // after clearing completes.
            CredentialManager.create(activity).clearCredentialState(ClearCredentialStateRequest())
            this.emit(anyValue)
        }.asObservable()
    }

}
