/*
 * Collects the objects that the confirm screen's component receives from its host instead of
 * creating them itself. An implementation is passed to ConfirmScreenComponent.Factory.create
 * together with the activity. Every member is a read-only property, so the implementation decides
 * whether each read returns the same instance.
 */
package app.messenger.confirm

import androidx.lifecycle.ViewModelProvider
import app.deviceid.KeyboardController
import app.presenter.ProgressDialogController
import app.messenger.MessengerNavigator
import toolbar.MessengerRegistrationToolbarController
import app.navigation3.AppFlowCoordinator
import app.phone2.PhoneStateViewModel
import timing.deadline.ExpiringTimer

interface ConfirmScreenDependencies {
    val rootNavigationController: AppFlowCoordinator
    val viewModelProviderFactory: ViewModelProvider.Factory
    val messengerToolbarHelper: MessengerRegistrationToolbarController
    val messengerNavigator: MessengerNavigator
    val progressDialogController: ProgressDialogController
    val phoneRequestStateModel: PhoneStateViewModel
    val resendSmsTimeController: ExpiringTimer
    val keyboardController: KeyboardController
}
