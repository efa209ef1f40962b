/*
 * View contract for the registration form: per-field error display by validation error type, form
 * validity and progress state, and a consumer for email input changes.
 */
package app.auth.register2

import auth.register.RegisterResultListener
import io.reactivex.rxjava3.functions.Consumer
import validation.EmailValidator

interface RegisterView : RegisterResultListener {

    fun showNickError(errorType: EmailValidator.ValidationError)

    fun showEmailError(errorType: EmailValidator.ValidationError)

    fun showPasswordError(errorType: EmailValidator.ValidationError)

    fun showTermsError(errorType: EmailValidator.ValidationError)

    fun setFormValid(isValid: Boolean)

    fun showRegisterProgress()

    fun onRegisterSucceeded()

    fun emailInputChanges(): Consumer<String>
}
