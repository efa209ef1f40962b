/*
 * Sets a ChatAdminPickerFragment's presenter from an ActivityComponent: inject builds a new chat
 * service, then hands it to a new ChatMembersPresenter along with the component's shared
 * connection manager, repositories and navigation. An injector comes from factory().create, which
 * takes an activity but keeps only the component.
 */
package adminpickerinjection

import androidx.appcompat.app.AppCompatActivity
import app.chat.backend.ChatWampApi
import app.chat.converter.ChatConverter
import app.chat.picker.ChatMembersPresenter
import chat.connection.ConnectionStatusPresenter
import chat.members.MembersPagination
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.messenger2.ui.chatsettings.adminpicker.ChatAdminPickerFragment
import wamp.messages.RpcMessageFactory

/**
 * The admin picker's component: its members presenter, paging and chat calls on one chat service built from the
 * activity's chat socket, as the chat members screen builds its own.
 */
class ChatAdminPickerInjector private constructor(private val parent: ActivityComponent) {

    fun inject(fragment: ChatAdminPickerFragment) {
        // Each inject call makes its own service, and both the paging and the presenter use this
        // one instance.
        val chatService = ChatWampApi(
            parent.chatSocketClient,
            RpcMessageFactory(parent.regionManager),
            parent.chatConnectionManager,
            ChatConverter(parent.gson),
        )
        // The service, the presenter and the status presenter all get the same
        // chatConnectionManager, so they follow one connection.
        fragment.presenter = ChatMembersPresenter(
            MembersPagination(chatService),
            parent.chatConnectionManager,
            parent.chatDialogsCreator,
            parent.rootNavigationController,
            chatService,
            parent.chatsRepository,
            parent.chatUpdatesProvider,
            parent.chatAnalyticsManager,
            ConnectionStatusPresenter(parent.chatConnectionManager),
        )
    }

    class Factory internal constructor() {
        fun create(parent: ActivityComponent, activity: AppCompatActivity) = ChatAdminPickerInjector(parent)
    }

    companion object {
        fun factory() = Factory()
    }
}
