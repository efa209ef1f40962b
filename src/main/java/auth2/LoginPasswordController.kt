/*
 * Password controller for the login form: it fixes AuthType.LOGIN and takes the auth reason from a
 * KeyProvider. It keeps the base applyErrorState, so validation results only send analytics and
 * never change the view state.
 */
package auth2

import app.analytics4.AnalyticsEventSender
import app.menu2.KeyProvider
import mobi.garlavel.view.MultifunctionalEditText

public class LoginPasswordController constructor(
    private val authReasonProvider: KeyProvider,
    view: MultifunctionalEditText,
    listener: FocusListener,
    fieldFiledChecker: FieldChecker,
    innerEventsTracker: AnalyticsEventSender
) : PasswordFieldController(
    view,
    AuthType.LOGIN,
    listener,
    fieldFiledChecker,
    innerEventsTracker
) {

    override val authReason: String get() = authReasonProvider.getKey()
}
