/*
 * Handles phone request screen actions. Verification opens the confirmation screen with the
 * number, and a finished update marks the phone verified and goes back two screens.
 */
package app.phone2

import app.navigation3.AppFlowCoordinator
import app.navigation3.FragmentScreens
import phonerequest.presenter.PhoneRequestPresenterContract

open class PhoneRequestPresenter(
    private val rootNavigationController: AppFlowCoordinator,
    private val phoneRequestStateModel: PhoneStateViewModel
) : PhoneRequestPresenterContract {

    override fun openVerification(phoneNumber: String) {
        rootNavigationController.navigateTo(
            FragmentScreens.phoneConfirmationScreen(phoneNumber)
        )
    }

    override fun onPhoneUpdated(updatedPhone: String?) {
        phoneRequestStateModel.verify()
        rootNavigationController.goBack(2)
    }

    companion object
}
