/*
 * Shared setup for password fields: it fixes the analytics field name to "password", applies the
 * email input filter and sets the typeface to Typeface.DEFAULT. The auth reason and the auth type
 * are left to subclasses.
 */
package auth2

import app.analytics4.AnalyticsEventSender
import android.graphics.Typeface
import android.text.InputFilter
import filters.TextFilters
import mobi.garlavel.view.MultifunctionalEditText

public abstract class PasswordFieldController(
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

    override val fieldName: String = "password"

    init {
        view.setFilters(arrayOf<InputFilter>(TextFilters.EmailInputFilter()))
        view.setTypeface(Typeface.DEFAULT)
    }
}
