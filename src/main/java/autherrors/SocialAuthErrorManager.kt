package autherrors

import app.logging.Logger
import co.`milavia`.auth.entities.LoginError
import co.`milavia`.auth.entities.RegisterError

/**
 * Where the social login and sign-up pages' presenters hand a failed sign-in or sign-up last, after their view and
 * controller have it: the error is logged.
 */
class SocialAuthErrorManager {

    fun handleError(loginError: LoginError) {
        Logger.log(loginError)
    }

    fun handle(registerError: RegisterError) {
        Logger.log(registerError)
    }
}
