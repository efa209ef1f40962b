/*
 * Base for auth form field controllers: it attaches focus and text listeners to a
 * MultifunctionalEditText and turns validation results into analytics events, leaving visual
 * states to subclasses. Before each text change the field is marked NOT_CHECKED; after it, the
 * view is handed to the FieldChecker. Results pass through updateErrorState, which works out
 * whether the user is still typing and then calls the overridable applyErrorState.
 */
package auth2

import app.analytics4.AnalyticsEventSender
import android.text.Editable
import android.view.View
import mobi.garlavel.view.MultifunctionalEditText
import validation.EmailValidator

public abstract class InputFieldController(
    protected val view: MultifunctionalEditText,
    protected val authType: AuthType,
    private val listener: FocusListener,
    protected val fieldChecker: FieldChecker,
    protected val innerEventsTracker: AnalyticsEventSender
) {

    protected abstract val fieldName: String
    protected abstract val authReason: String
    private var errorState: EmailValidator.ValidationError = EmailValidator.ValidationError.NULL

    /**
     * Runs on every focus change, whether focus is gained or lost. The lambda's own view parameter
     * shadows the property, so the field is reached through the qualified this reference.
     */
    private val focusListener =
        View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
            listener.onFocusLost(this@InputFieldController.view)
            // While editing is unfinished, the field is reset to NONE. The email, nickname and
            // registration password controllers render that as DEFAULT.
            if (!this@InputFieldController.view.isEditingFinished()) {
                setErrorState(EmailValidator.ValidationError.NONE)
            }
        }

    private val textWatcher =
        object : MultifunctionalEditText.TextChangeListener {
            private var previousText = ""

            override fun beforeTextChanged(s: Editable) {
                setErrorState(EmailValidator.ValidationError.NOT_CHECKED)
            }

            override fun afterTextChanged(s: Editable) {
                val string = s.toString()
                // Fires only on the change from empty to non-empty text during registration, so
                // clearing the field and typing again reports a second time.
                if (previousText.isEmpty() && string.isNotEmpty() && authType == AuthType.REGISTRATION) {
                    innerEventsTracker.trackRegistrationTypeInStarted(fieldName, authReason)
                }
                previousText = string
                fieldChecker.validate(view)
            }
        }

    init {
        this.view.addFocusChangeListener(focusListener)
        this.view.addTextChangeListener(textWatcher)
    }

    protected fun setErrorState(errorState: EmailValidator.ValidationError) {
        updateErrorState(errorState)
        this.errorState = errorState
    }

    // The user counts as typing until editing of the field is finished
    public fun updateErrorState(errorState: EmailValidator.ValidationError) {
        applyErrorState(errorState, !view.isEditingFinished())
    }

    protected open fun applyErrorState(
        errorState: EmailValidator.ValidationError,
        isTyping: Boolean
    ) {
        // No event is sent while typing. Once editing is finished, only the errors listed below
        // produce an event, and this holds for LOGIN as well as REGISTRATION.
        if (isTyping) {
            return
        }
        val reason =
            when (errorState) {
                EmailValidator.ValidationError.BUSY -> "already_used"
                EmailValidator.ValidationError.CONFIRM -> "confirmation_error"
                EmailValidator.ValidationError.INVALID -> "invalid"
                EmailValidator.ValidationError.NO_DIGITS -> "no_digits"
                EmailValidator.ValidationError.NO_LETTERS -> "no_letters"
                EmailValidator.ValidationError.TOO_SHORT -> "too_short"
                else -> null
            } ?: return
        innerEventsTracker.trackRegistrationErrorViewed(fieldName, reason, authReason)
    }

    public interface FieldChecker {
        public fun validate(view: MultifunctionalEditText)
    }

    public fun interface FocusListener {
        public fun onFocusLost(view: MultifunctionalEditText)
    }
}
