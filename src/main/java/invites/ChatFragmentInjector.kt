package invites

import app.navigation3.AppFlowCoordinator
import mobi.garlavel.messenger2.ui.invites.ChatInvitesFragment

/**
 * Sets the chat invites screen's injected fields for ChatInvitesComponent: [a] the presenter,
 * [b] the app's root navigation.
 */
object ChatFragmentInjector {

    @JvmStatic
    fun a(instance: ChatInvitesFragment, presenter: ChatInvitesPresenter) {
        instance.presenter = presenter
    }

    @JvmStatic
    fun b(instance: ChatInvitesFragment, rootNavigationController: AppFlowCoordinator) {
        instance.rootNavigationController = rootNavigationController
    }
}
