/*
 * Screen contract: it shows validation errors, toggles the login button, moves to the password
 * step and supplies the email consumer used for verification errors.
 */
package emaillogin

import app.login.LoginErrorListener
import io.reactivex.rxjava3.functions.Consumer
import validation.EmailValidator

interface EmailLoginView : LoginErrorListener {

    fun emailChanges(): Consumer<String>

    fun setLoginButtonEnabled(isValid: Boolean)

    fun showEmailError(errorType: EmailValidator.ValidationError)

    fun clearErrors()

    fun showPasswordError(errorType: EmailValidator.ValidationError)

    fun showPasswordStep(password: String)

    fun onLoginSucceeded()
}
