package phonerequest.view

import android.view.View

/**
 * The toolbar a phone request step writes to: a title with an optional back button and one
 * action button the step enables once its input is valid. In the menu it is the step's own
 * button (PhoneRequestView), in the messenger the activity's toolbar (MessengerChatToolbar).
 */
interface PhoneRequestViewContract {
    fun attach(view: View)
    fun setTitle(title: String, backButton: Boolean)
    fun setButtonEnabled(isEnabled: Boolean)
    fun setButton(stringResId: Int, listener: View.OnClickListener, enable: Boolean)
    fun detach()
}
