package autherrors

import app.logging.Logger
import co.`milavia`.auth.entities.LoginError

/**
 * Where the social login page's presenter hands a failed sign-in last, after its view and controller have it: the
 * error is logged.
 */
class SocialAuthErrorManager {

    fun handleError(loginError: LoginError) {
        Logger.log(loginError)
    }
}
