/*
 * Contract the presenter drives: it toggles submit, shows per-field states (including REMOTE_CHECK
 * while a server check runs) and progress, and supplies the consumer for verification errors.
 */
package app.auth.register3

import auth.register.RegisterResultListener
import io.reactivex.rxjava3.functions.Consumer
import validation.EmailValidator

interface SocialRegisterView : RegisterResultListener {

    fun getVerificationErrors(): Consumer<String>

    fun setSubmitEnabled(isValid: Boolean)

    fun showEmailError(errorType: EmailValidator.ValidationError)

    fun showNickError(errorType: EmailValidator.ValidationError)

    fun showMailingError(errorType: EmailValidator.ValidationError)

    fun showProgress()
}
