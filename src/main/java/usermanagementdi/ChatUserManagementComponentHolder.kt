/*
 * Builds the chat user management screen's dependencies by hand and hands them to the fragment.
 * One backend facade is built lazily and then shared by all three presenters. The fragment gets
 * providers that read the lazy presenter properties, so a mode's presenter is built only when the
 * fragment first asks for it. Callers reach the private constructor through factory().create(...).
 */
package usermanagementdi

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.chat.backend.ChatWampApi
import app.chat.converter.ChatConverter
import app.chat.ui.CoverUploader
import chat.connection.ConnectionStatusPresenter
import chatlistinjection.ChatListComponent
import chat.search.SearchChatUsersRepository
import invite.InviteNewUsersPresenter
import javax.inject.Provider
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.messenger2.ui.createchat.group.usermanagement.ChatUserManagementFragment
import operators.OperatorsManagementPresenter
import usermanagement.CreateGroupChatPresenter
import wamp.messages.RpcMessageFactory

/**
 * The chat user management screen's component: its three mode presenters from the activity's chat
 * creation dependencies. Each mode's presenter is made on first use and then kept, as the screen
 * asks its provider again on every attach, detach and back press. The screen is a menu screen, so its
 * base gets the menu pieces as the chat list's does.
 */
class ChatUserManagementComponentHolder private constructor(
    private val parent: ActivityComponent,
    private val fragment: Fragment,
    private val activity: AppCompatActivity,
) {

    /**
     * All three presenters and the search repository in createGroupChat use this one instance; it
     * is built when the first of them is.
     */
    private val chatBackendFacade by lazy {
        ChatWampApi(
            parent.chatSocketClient,
            RpcMessageFactory(parent.regionManager),
            parent.chatConnectionManager,
            ChatConverter(parent.gson),
        )
    }

    private val createGroupChat by lazy {
        CreateGroupChatPresenter(
            SearchChatUsersRepository(chatBackendFacade),
            chatBackendFacade,
            parent.createChatViewModel,
            CoverUploader(parent.context),
            parent.chatUpdatesProvider,
            parent.rootNavigationController,
            parent.chatConnectionManager,
            ConnectionStatusPresenter(parent.chatConnectionManager),
            parent.keyboardController,
            parent.progressDialogController,
        )
    }

    /**
     * Each presenter gets its own ConnectionStatusPresenter over the shared connection manager,
     * while the backend facade stays shared.
     */
    private val inviteNewUsers by lazy {
        InviteNewUsersPresenter(
            chatBackendFacade,
            parent.rootNavigationController,
            parent.chatConnectionManager,
            ConnectionStatusPresenter(parent.chatConnectionManager),
            parent.keyboardController,
            parent.progressDialogController,
        )
    }

    private val operatorsManagement by lazy {
        OperatorsManagementPresenter(
            chatBackendFacade,
            parent.rootNavigationController,
            parent.chatConnectionManager,
            ConnectionStatusPresenter(parent.chatConnectionManager),
            parent.keyboardController,
            parent.progressDialogController,
        )
    }

    fun inject(target: ChatUserManagementFragment) {
        // A new ChatListComponent is built on each call, from the same parent, fragment and
        // activity this holder was made with.
        ChatListComponent(parent, fragment, activity).injectMenuScreen(target)
        // Each Provider.get reads the lazy property, so repeated calls return the same presenter
        // while this holder lives; another holder makes its own.
        target.inviteNewUsersPresenter = Provider { inviteNewUsers }
        target.createGroupChatPresenter = Provider { createGroupChat }
        target.operatorsManagementPresenter = Provider { operatorsManagement }
    }

    /**
     * The internal constructor keeps other modules from creating a Factory directly; they go
     * through factory().
     */
    class Factory internal constructor() {
        fun create(parent: ActivityComponent, fragment: Fragment, activity: AppCompatActivity) =
            ChatUserManagementComponentHolder(parent, fragment, activity)
    }

    companion object {
        fun factory() = Factory()
    }
}
