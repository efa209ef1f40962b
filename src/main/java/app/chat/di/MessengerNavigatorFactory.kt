/*
 * Picks the phone-request presenter and view by the concrete type of the hosting activity.
 * Messenger screens get the chat navigator and chat toolbar, and the menu screen gets the phone
 * request presenter and view. Each Lazy dependency is resolved with get() only in the branch that
 * uses it, so the unused ones are never created.
 */
package app.chat.di

import androidx.appcompat.app.AppCompatActivity
import app.messenger.MessengerNavigator
import toolbar.MessengerRegistrationToolbarController
import phonerequest.presenter.PhoneRequestPresenterContract
import app.chat.navigation.MessengerChatNavigator
import app.chat.toolbar.MessengerChatToolbar
import app.logging.Logger
import app.navigation3.AppFlowCoordinator
import app.phone2.PhoneRequestPresenter
import app.phone2.PhoneRequestView
import phonerequest.view.PhoneRequestViewContract
import app.phone2.PhoneStateViewModel
import dagger.Lazy
import com.common.main.MenuActivity
import com.common.messenger.MessengerBaseActivity

class MessengerNavigatorFactory {
    /**
     * MessengerBaseActivity is tested before MenuActivity, so an activity matching both gets the
     * chat navigator.
     */
    fun createNavigator(
        activity: AppCompatActivity,
        phoneRequestStateModel: Lazy<PhoneStateViewModel>,
        rootNavigationController: Lazy<AppFlowCoordinator>,
        messengerNavigator: Lazy<MessengerNavigator>
    ): PhoneRequestPresenterContract = when (activity) {
        is MessengerBaseActivity -> MessengerChatNavigator(messengerNavigator.get())
        is MenuActivity -> PhoneRequestPresenter(
            rootNavigationController.get(),
            phoneRequestStateModel.get()
        )
        else -> {
            // Any other activity is reported through Logger.fail and then gets the same chat
            // navigator as a messenger screen.
            Logger.fail("Unsupported activity=$activity")
            MessengerChatNavigator(messengerNavigator.get())
        }
    }

    fun createToolbarHelper(
        activity: AppCompatActivity,
        messengerToolbarHelper: Lazy<MessengerRegistrationToolbarController>
    ): PhoneRequestViewContract = when (activity) {
        is MessengerBaseActivity -> MessengerChatToolbar(messengerToolbarHelper.get())
        is MenuActivity -> PhoneRequestView()
        else -> {
            Logger.fail("Unsupported activity=$activity")
            MessengerChatToolbar(messengerToolbarHelper.get())
        }
    }
}
