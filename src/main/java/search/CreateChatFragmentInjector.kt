package search

import app.navigation3.AppFlowCoordinator
import chat.search.CreateChatPresenter
import mobi.garlavel.messenger2.ui.createchat.CreateChatFragment

/**
 * Sets the chat creation screen's injected fields for CreateChatComponent: a new presenter for
 * each injection and the app's root navigation.
 */
object CreateChatFragmentInjector {

    @JvmStatic
    fun injectPresenter(instance: CreateChatFragment, presenter: CreateChatPresenter) {
        instance.presenter = presenter
    }

    @JvmStatic
    fun injectRootNavigationController(instance: CreateChatFragment, rootNavigationController: AppFlowCoordinator) {
        instance.rootNavigationController = rootNavigationController
    }
}
