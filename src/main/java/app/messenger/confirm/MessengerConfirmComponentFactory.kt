/*
 * Turns a ConfirmScreenDependencies into the confirmation screen's wiring. Nothing reaches the
 * fragment until inject runs, which sets its view model factory, its view controller and its error
 * controller in that order, building a new presenter and delegate on every call.
 */
package app.messenger.confirm

import androidx.appcompat.app.AppCompatActivity
import app.viewcontrollers.ConfirmationPresenter
import app.viewcontrollers.PhoneConfirmationDelegate
import mobi.garlavel.messenger.ui.registration.confirm.MessengerConfirmScreenFragment

/**
 * Builds ConfirmScreenComponent: the code-entry screen's presenter and its error/resend delegate
 * share the activity's registration toolbar (its messenger toolbar helper), and the view model comes from the
 * dependencies' factory.
 */
object MessengerConfirmComponentFactory {

    /**
     * Each create call makes its own Component, so fragments injected through different create
     * calls never share a presenter.
     */
    fun factory(): ConfirmScreenComponent.Factory = object : ConfirmScreenComponent.Factory {
        override fun create(
            dependencies: ConfirmScreenDependencies,
            appCompatActivity: AppCompatActivity
        ): ConfirmScreenComponent = Component(dependencies)
    }

    private class Component(private val dependencies: ConfirmScreenDependencies) : ConfirmScreenComponent {

        /**
         * Read once when the component is built, so the presenter and the delegate from any inject
         * on this component hold the same toolbar helper instance.
         */
        private val toolbarController = dependencies.messengerToolbarHelper

        override fun inject(messengerConfirmScreenFragment: MessengerConfirmScreenFragment) {
            messengerConfirmScreenFragment.viewModelFactory = dependencies.viewModelProviderFactory
            messengerConfirmScreenFragment.messengerConfirmViewController = ConfirmationPresenter(
                dependencies.keyboardController,
                dependencies.progressDialogController,
                toolbarController,
                dependencies.messengerNavigator
            )
            messengerConfirmScreenFragment.errorViewController =
                PhoneConfirmationDelegate(toolbarController, dependencies.resendSmsTimeController)
        }
    }
}
