package app.chat.navigation

import app.messenger.MessengerNavigator
import phonerequest.presenter.PhoneRequestPresenterContract

/** The phone request steps inside the messenger activity, moved by its [MessengerNavigator]. */
class MessengerChatNavigator(
    private val messengerNavigator: MessengerNavigator
) : PhoneRequestPresenterContract {

    override fun openVerification(phoneNumber: String) = messengerNavigator.openVerification(phoneNumber)

    override fun onPhoneUpdated(updatedPhone: String?) = messengerNavigator.finishRegistration(updatedPhone)
}
