/*
 * Runs logoutActionRx, then signs out of FirebaseAuth for each emitted value and passes it on. A
 * sign-out exception is logged and swallowed, and the work is subscribed on IO.
 */
package auth.logout

import app.logging.Logger
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class LogoutWithFirebase(private val logoutActionRx: () -> Observable<Any>) : LogoutInteractor {

    override fun logout(): Observable<Any> {
        return logoutActionRx
            .invoke()
            .map {
                try {
                    FirebaseAuth.getInstance().signOut()
                } catch (exception: Exception) {
                    Logger.logError(exception)
                }
                it
            }
            .subscribeOn(Schedulers.io())
    }
}
