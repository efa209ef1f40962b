/*
 * Instances come only through factory().create, because the constructor is private. Each inject
 * call builds a fresh presenter graph from the parent activity component.
 */
package chatlinkdi

import androidx.appcompat.app.AppCompatActivity
import app.chat.backend.ChatWampApi
import app.chat.converter.ChatConverter
import app.chatlink.ChatLinkPresenter
import app.chatlink.ChatLinkVerificator
import chat.connection.ConnectionStatusPresenter
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.messenger2.ui.createchat.group.chatlink.CreateChatLinkFragment
import wamp.messages.RpcMessageFactory

/** The chat link screen's component: its presenter from the activity's chat creation dependencies. */
class ChatLinkComponentHolder private constructor(private val parent: ActivityComponent) {

    /**
     * A new ChatWampApi is made on every call. The parent's one connection manager feeds the
     * presenter, the socket API and the status presenter.
     */
    fun inject(fragment: CreateChatLinkFragment) {
        fragment.presenter = ChatLinkPresenter(
            parent.createChatViewModel,
            parent.chatConnectionManager,
            ChatWampApi(
                parent.chatSocketClient,
                RpcMessageFactory(parent.regionManager),
                parent.chatConnectionManager,
                ChatConverter(parent.gson),
            ),
            parent.rootNavigationController,
            ConnectionStatusPresenter(parent.chatConnectionManager),
            ChatLinkVerificator(parent.regionManager),
            parent.keyboardController,
        )
    }

    /**
     * The internal constructor means code outside the module can get a Factory only through
     * factory().
     */
    class Factory internal constructor() {
        fun create(parent: ActivityComponent, activity: AppCompatActivity) = ChatLinkComponentHolder(parent)
    }

    companion object {
        fun factory() = Factory()
    }
}
