package phonerequest.presenter

/**
 * Where a phone request step goes next: to the code entry for the number the code was sent to,
 * and out of the flow once the number is confirmed. The menu's screens (PhoneRequestPresenter)
 * and the messenger activity's (MessengerChatNavigator) each do it their way.
 */
interface PhoneRequestPresenterContract {
    fun openVerification(phoneNumber: String)
    fun onPhoneUpdated(updatedPhone: String?)
}
