/*
 * Password controller for registration, where typing-start analytics fire. It maps validation
 * results to a message and a state, choosing MESSAGE while typing and a pending error once editing
 * is finished.
 */
package auth2

import app.analytics4.AnalyticsEventSender
import app.menu2.KeyProvider
import co.briroto.x.R
import mobi.garlavel.view.MultifunctionalEditText
import validation.EmailValidator

public class RegistrationPasswordController constructor(
    private val authReasonProvider: KeyProvider,
    view: MultifunctionalEditText,
    listener: FocusListener,
    fieldFiledChecker: FieldChecker,
    innerEventsTracker: AnalyticsEventSender,
    private val unfocusErrorEnabled: Boolean = false
) : PasswordFieldController(
    view,
    AuthType.REGISTRATION,
    listener,
    fieldFiledChecker,
    innerEventsTracker
) {

    override val authReason: String get() = authReasonProvider.getKey()

    /**
     * Used by the error branches: a hint while typing, otherwise the pending error state.
     */
    private fun getStateForTyping(isTyping: Boolean): MultifunctionalEditText.State {
        if (isTyping) {
            return MultifunctionalEditText.State.MESSAGE
        }
        return pendingErrorState
    }

    private val pendingErrorState: MultifunctionalEditText.State
        get() = if (unfocusErrorEnabled) MultifunctionalEditText.State.UNFOCUS_ERROR else MultifunctionalEditText.State.PENDING_ERROR

    override fun applyErrorState(
        errorState: EmailValidator.ValidationError,
        isTyping: Boolean
    ) {
        super.applyErrorState(errorState, isTyping)
        val state =
            when (errorState) {
                // This return leaves applyErrorState entirely, so the view keeps its previous
                // state during a pending check.
                EmailValidator.ValidationError.NOT_CHECKED -> return
                EmailValidator.ValidationError.NULL, EmailValidator.ValidationError.EMPTY ->
                    if (view.hasFocus()) {
                        view.setMessageText(R.string.sign_up_invalid_password_length_error)
                        MultifunctionalEditText.State.MESSAGE
                    } else {
                        MultifunctionalEditText.State.DEFAULT
                    }

                // A valid password shows DEFAULT, never SUCCESS.
                EmailValidator.ValidationError.NONE -> MultifunctionalEditText.State.DEFAULT
                // Example: NO_DIGITS while typing shows the digit message as MESSAGE. After
                // editing finishes, the base class sends "no_digits" and the state becomes
                // PENDING_ERROR, or UNFOCUS_ERROR when unfocusErrorEnabled is true.
                EmailValidator.ValidationError.NO_DIGITS -> {
                    view.setMessageText(R.string.sign_up_invalid_password_digit_error)
                    getStateForTyping(isTyping)
                }

                EmailValidator.ValidationError.NO_LETTERS -> {
                    view.setMessageText(R.string.sign_up_invalid_password_letter_error)
                    getStateForTyping(isTyping)
                }

                else -> {
                    // All other results, TOO_SHORT included, fall back to the length message.
                    view.setMessageText(R.string.sign_up_invalid_password_length_error)
                    getStateForTyping(isTyping)
                }
            }
        view.setState(state)
    }
}
