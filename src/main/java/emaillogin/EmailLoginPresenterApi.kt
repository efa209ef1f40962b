/*
 * Input events the email login screen sends to its presenter.
 */
package emaillogin

import app.login.LoginStateListener

interface EmailLoginPresenterApi : LoginStateListener {
    fun onEmailChanged(email: String, showError: Boolean)

    fun onCaptchaRequired()

    fun onPasswordChanged(pass: String, showError: Boolean)

    fun onEmailConfirmed()
}
