package app.auth.register2

import interactor.AuthInteractor
import io.reactivex.rxjava3.core.Observable as n_2

/**
 * Remote availability checks for email and nick; registration itself comes from AuthInteractor.
 */
interface RegisterInteractor : AuthInteractor {

    fun checkEmail(email: String): n_2<Any>

    fun checkNick(nick: String): n_2<Any>
}
