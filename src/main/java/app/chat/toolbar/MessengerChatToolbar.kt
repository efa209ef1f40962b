package app.chat.toolbar

import android.view.View
import phonerequest.view.PhoneRequestViewContract
import toolbar.MessengerRegistrationToolbarController

/** The phone request steps' toolbar in the messenger activity: its registration toolbar. */
class MessengerChatToolbar(
    private val toolbarController: MessengerRegistrationToolbarController
) : PhoneRequestViewContract {

    override fun attach(view: View) = toolbarController.attach(view)

    override fun setTitle(title: String, backButton: Boolean) = toolbarController.setTitle(title, backButton)

    override fun setButtonEnabled(isEnabled: Boolean) = toolbarController.setActionEnabled(isEnabled)

    override fun setButton(stringResId: Int, listener: View.OnClickListener, enable: Boolean) =
        toolbarController.setRightButton(stringResId, listener, enable)

    override fun detach() = toolbarController.detach()
}
