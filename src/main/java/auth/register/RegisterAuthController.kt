/*
 * Turns registration callbacks into an Rx stream: createAuthStream keeps only the newest subject,
 * and success or error ends it. Earlier streams stop getting events, and callbacks before any
 * stream exists are dropped.
 */
package auth.register

import app.prefs.AppPreferences
import co.`milavia`.auth.entities.AuthInfo
import co.`milavia`.auth.entities.RegisterError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class RegisterAuthController(private val prefs: AppPreferences) {

    private var authSubject: PublishSubject<AuthInfo>? = null

    fun createAuthStream(): Observable<AuthInfo> = PublishSubject.create<AuthInfo>().also {
        authSubject = it
    }

    fun onRegisterError(error: RegisterError) {
        authSubject?.onError(error)
    }

    fun onAuthSuccess(authInfo: AuthInfo) {
        // Two stored preference entries are cleared before success is emitted.
        prefs.remove2("mobi.garlavel.app.Prefs.IMAGE_URL")
        prefs.remove2("mobi.garlavel.app.Prefs.REFERRER_NAME")
        authSubject?.apply {
            onNext(authInfo)
            onComplete()
        }
    }
}
