/*
 * Adds remote email and nick availability checks to the auth interactor contract.
 */
package app.auth.register2

import interactor.AuthInteractor
import io.reactivex.rxjava3.core.Observable

interface RegisterInteractor : AuthInteractor {

    fun checkEmail(email: String): Observable<Any>

    fun checkNick(nick: String): Observable<Any>
}
