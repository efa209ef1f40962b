/*
 * Wires the open chats fragment by hand: factory() gives a Factory, parent() wraps an
 * ActivityComponent, and fragment() fills the fragment's presenter and root navigation from that
 * parent and from the global appComponent.
 */
package openchatsdi

import androidx.appcompat.app.AppCompatActivity
import app.chat.blocked.ChatSearchRepository
import chat.connection.ConnectionStatusPresenter
import injection.appComponent
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.messenger2.ui.openchats.OpenChatsFragment
import openchats.OpenChatsSearchPresenter
import searchview.SearchViewController

/**
 * The open chats screen's component: one search presenter per screen, built from the hosting activity's component
 * (chat openers, keyboard, chat connection) and the app's (connectivity, experiments, root navigation).
 */
class OpenChatsComponent private constructor(private val parent: ActivityComponent) {

    fun fragment(fragment: OpenChatsFragment) {
        // Each call builds a new presenter with its own SearchViewController,
        // ConnectionStatusPresenter and ChatSearchRepository; the other dependencies come shared
        // from the parent or appComponent.
        fragment.presenter = OpenChatsSearchPresenter(
            SearchViewController(parent.keyboardController),
            appComponent.connectivityMonitor,
            parent.authSessionManager,
            parent.newMessengerNavigator,
            parent.keyboardController,
            parent.chatScreenNavigator,
            parent.rxActivityResultManager,
            ConnectionStatusPresenter(parent.chatConnectionManager),
            ChatSearchRepository(),
            appComponent.messageProvider,
        )
        fragment.rootNavigationController = parent.rootNavigationController
    }

    /**
     * Construction is internal, so code outside this module reaches it through factory().
     */
    class Factory internal constructor() {
        fun parent(parent: ActivityComponent, activity: AppCompatActivity) = OpenChatsComponent(parent)
    }

    companion object {
        fun factory() = Factory()
    }
}
