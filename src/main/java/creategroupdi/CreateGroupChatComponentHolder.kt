package creategroupdi

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.chat.backend.ChatWampApi
import app.chat.converter.ChatConverter
import app.chat.ui.CoverUploader
import chat.connection.ConnectionStatusPresenter
import chat.groupedit.GroupChatEditFragment
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.messenger2.ui.createchat.group.creategroup.CreateGroupChatFragment
import wamp.messages.RpcMessageFactory

/**
 * The group chat editor's component: its presenter from the activity's chat creation dependencies; the presenter
 * registers its image picker on [fragment], so it is built for that fragment.
 */
class CreateGroupChatComponentHolder private constructor(
    private val parent: ActivityComponent,
    private val fragment: Fragment,
) {

    fun inject(target: CreateGroupChatFragment) {
        target.presenter = GroupChatEditFragment(
            fragment,
            parent.createChatViewModel,
            parent.keyboardController,
            parent.chatConnectionManager,
            ConnectionStatusPresenter(parent.chatConnectionManager),
            parent.chatDialogsCreator,
            ChatWampApi(
                parent.chatSocketClient,
                RpcMessageFactory(parent.regionManager),
                parent.chatConnectionManager,
                ChatConverter(parent.gson),
            ),
            parent.chatsRepository,
            parent.rxActivityResultManager,
            parent.chatUpdatesProvider,
            parent.newMessengerNavigator,
            parent.progressDialogController,
            CoverUploader(parent.context),
            parent.rootNavigationController,
        )
    }

    class Factory internal constructor() {
        fun create(parent: ActivityComponent, fragment: Fragment, activity: AppCompatActivity) =
            CreateGroupChatComponentHolder(parent, fragment)
    }

    companion object {
        fun factory() = Factory()
    }
}
