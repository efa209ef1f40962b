/*
 * Controls a nickname input, capped at LENGTH characters by a length filter alongside a nickname
 * character filter. The base class first reports each validation result to analytics, and this
 * class then maps it to a view state. The unfocusErrorEnabled flag replaces both the error and
 * pending-error states with UNFOCUS_ERROR.
 */
package auth2

import app.analytics4.AnalyticsEventSender
import android.text.InputFilter
import app.menu2.KeyProvider
import co.briroto.x.R
import filters.TextFilters
import mobi.garlavel.view.MultifunctionalEditText
import mobi.garlavel.view.MultifunctionalEditText.State
import validation.EmailValidator

public class NicknameFieldController constructor(
    private val authReasonProvider: KeyProvider,
    view: MultifunctionalEditText,
    authType: AuthType,
    listener: FocusListener,
    fieldFiledChecker: FieldChecker,
    innerEventsTracker: AnalyticsEventSender,
    private val unfocusErrorEnabled: Boolean = false
) : InputFieldController(
    view,
    authType,
    listener,
    fieldFiledChecker,
    innerEventsTracker
) {

    override val fieldName: String = "nickname"

    override val authReason: String get() = authReasonProvider.getKey()

    /**
     * This is separate from the base class's private errorState. Inside applyErrorState the
     * parameter of the same name shadows it, hence the qualified reference below.
     */
    private val errorState: MultifunctionalEditText.State
        get() = if (unfocusErrorEnabled) MultifunctionalEditText.State.UNFOCUS_ERROR else MultifunctionalEditText.State.ERROR

    private val pendingErrorState: MultifunctionalEditText.State
        get() = if (unfocusErrorEnabled) MultifunctionalEditText.State.UNFOCUS_ERROR else MultifunctionalEditText.State.PENDING_ERROR

    init {
        view.setFilters(
            arrayOf<InputFilter>(
                TextFilters.NicknameFilter(),
                InputFilter.LengthFilter(LENGTH)
            )
        )
    }

    override fun applyErrorState(
        errorState: EmailValidator.ValidationError,
        isTyping: Boolean
    ) {
        super.applyErrorState(errorState, isTyping)
        if (errorState == EmailValidator.ValidationError.REMOTE_CHECK) {
            view.setState(State.LOADING)
            return
        }
        val state =
            when (errorState) {
                // An empty field that has focus shows the invalid-nickname text as a MESSAGE hint
                // rather than an error.
                EmailValidator.ValidationError.NULL, EmailValidator.ValidationError.EMPTY ->
                    if (view.hasFocus()) {
                        view.setMessageText(R.string.sign_up_invalid_nickname_error)
                        State.MESSAGE
                    } else {
                        State.DEFAULT
                    }

                EmailValidator.ValidationError.NONE ->
                    if (isTyping) State.DEFAULT else State.SUCCESS

                EmailValidator.ValidationError.BUSY ->
                    if (isTyping) {
                        State.DEFAULT
                    } else {
                        view.setMessageText(R.string.profile_edit_nickname_not_available_alert)
                        this@NicknameFieldController.errorState
                    }

                // Unlike the registration password, a pending check here shows LOADING.
                EmailValidator.ValidationError.NOT_CHECKED -> MultifunctionalEditText.State.LOADING
                else -> {
                    // Every other error, such as TOO_SHORT, sets the message in both branches. For
                    // example, TOO_SHORT after editing finishes sends "too_short" and shows
                    // PENDING_ERROR, or UNFOCUS_ERROR when the flag is set.
                    view.setMessageText(R.string.sign_up_invalid_nickname_error)
                    if (isTyping) {
                        State.MESSAGE
                    } else {
                        pendingErrorState
                    }
                }
            }
        view.setState(state)
    }

    private companion object {
        /**
         * Maximum nickname length enforced by the LengthFilter.
         */
        const val LENGTH = 25
    }
}
