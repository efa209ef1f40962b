/*
 * Contract for a social sign-up screen's presenter: it takes email, nick and mailing consent
 * input, the chosen auth system, and requests to defer the mailing choice.
 */
package app.auth.register3

import auth.register.RegisterStepListener
import auth3.RegistrationType

interface SocialRegisterPresenter : RegisterStepListener {

    fun onEmailEntered(email: String, showError: Boolean)

    fun onNickEntered(nick: String, showError: Boolean)

    fun setMailingAccepted(isAccepted: Boolean, showError: Boolean)

    fun setAuthSystem(authSystem: RegistrationType)

    fun refreshEmailValidity()

    fun deferMailingChoice()
}
