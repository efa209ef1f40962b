/*
 * Presenter contract for the registration form: per-field checks that take a showError flag, terms
 * acceptance and a pending-registration marker.
 */
package app.auth.register2

import auth.register.RegisterStepListener

interface RegisterPresenter : RegisterStepListener {

    fun checkEmail(email: String, showError: Boolean)

    fun markRegisterPending()

    fun checkNick2(nick: String, showError: Boolean)

    fun checkPassword(pass: String, showError: Boolean)

    fun setTermsAccepted(isAccepted: Boolean, showError: Boolean)
}
