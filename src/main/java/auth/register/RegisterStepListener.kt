/*
 * Callback contract for registration confirmation and the user's mailing consent.
 */
package auth.register

interface RegisterStepListener {

    fun onRegisterConfirmed()

    fun onMailingChoice(isMailingAccepted: Boolean)
}
