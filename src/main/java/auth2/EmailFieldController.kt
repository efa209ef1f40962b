/*
 * Drives the visual state of an email input from validation results. The constructor restricts
 * typed characters with an email input filter, and the base class attaches the focus and text
 * listeners. Each result reaches applyErrorState, which first lets the base class report analytics
 * and then maps the result to a view state and message. Results that arrive while the user is
 * still typing stay neutral instead of showing errors.
 */
package auth2

import app.analytics4.AnalyticsEventSender
import android.text.InputFilter
import app.menu2.KeyProvider
import co.briroto.x.R
import app.experiments2.FeatureSettings
import filters.TextFilters
import mobi.garlavel.view.MultifunctionalEditText
import mobi.garlavel.view.MultifunctionalEditText.State
import validation.EmailValidator

public class EmailFieldController constructor(
    private val authReasonProvider: KeyProvider,
    private val appFeaturesHelper: FeatureSettings,
    view: MultifunctionalEditText,
    authType: AuthType,
    listener: FocusListener,
    fieldFiledChecker: FieldChecker,
    innerEventsTracker: AnalyticsEventSender
) : InputFieldController(
    view,
    authType,
    listener,
    fieldFiledChecker,
    innerEventsTracker
) {

    override val fieldName: String = "mail"

    /**
     * Read from the provider on every access, so each analytics event carries the key current at
     * that moment.
     */
    override val authReason: String get() = authReasonProvider.getKey()

    init {
        view.setFilters(arrayOf<InputFilter>(TextFilters.EmailInputFilter()))
    }

    override fun applyErrorState(
        errorState: EmailValidator.ValidationError,
        isTyping: Boolean
    ) {
        super.applyErrorState(errorState, isTyping)
        // A remote check shows LOADING and skips the mapping below; the analytics call above has
        // already run by then.
        if (errorState == EmailValidator.ValidationError.REMOTE_CHECK) {
            view.setState(State.LOADING)
            return
        }
        val state =
            when (errorState) {
                EmailValidator.ValidationError.NULL, EmailValidator.ValidationError.EMPTY ->
                    MultifunctionalEditText.State.DEFAULT

                EmailValidator.ValidationError.NOT_CHECKED -> MultifunctionalEditText.State.LOADING
                // When the disableEmailVerification flag is on, a valid address shows DEFAULT
                // instead of SUCCESS, even after editing finishes.
                EmailValidator.ValidationError.NONE ->
                    if (isTyping || appFeaturesHelper.disableEmailVerification.isEnabled) {
                        MultifunctionalEditText.State.DEFAULT
                    } else {
                        MultifunctionalEditText.State.SUCCESS
                    }

                // Example: BUSY after editing finishes sends "already_used" through the base class
                // and shows the email-exists message in ERROR; the same result while typing shows
                // DEFAULT.
                EmailValidator.ValidationError.BUSY ->
                    if (isTyping) {
                        MultifunctionalEditText.State.DEFAULT
                    } else {
                        view.setMessageText(R.string.sign_up_email_exists_error)
                        MultifunctionalEditText.State.ERROR
                    }

                EmailValidator.ValidationError.INVALID ->
                    if (isTyping) {
                        MultifunctionalEditText.State.DEFAULT
                    } else {
                        view.setMessageText(R.string.sign_up_email_format_error)
                        MultifunctionalEditText.State.ERROR
                    }

                else ->
                    if (isTyping) {
                        MultifunctionalEditText.State.DEFAULT
                    } else {
                        view.setMessageText(R.string.sign_up_email_format_error)
                        MultifunctionalEditText.State.ERROR
                    }
            }
        view.setState(state)
    }
}
