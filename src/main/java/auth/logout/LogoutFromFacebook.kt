/*
 * Runs logoutAction, then logs each emitted value out of the Facebook LoginManager and passes the
 * value on. Any exception from logOut is logged and swallowed, and the work is subscribed on IO.
 */
package auth.logout

import app.logging.Logger
import com.facebook.login.LoginManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class LogoutFromFacebook(
    private val loginManager: LoginManager,
    private val logoutAction: () -> Observable<Any>,
) : LogoutInteractor {

    override fun logout(): Observable<Any> {
        return logoutAction
            .invoke()
            .map {
                try {
                    loginManager.logOut()
                } catch (exception: Exception) {
                    Logger.logError(exception)
                }
                it
            }
            .subscribeOn(Schedulers.io())
    }
}
