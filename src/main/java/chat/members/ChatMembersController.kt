/*
 * Shows the members of one chat and lets its owner remove them. `attach` reads the `Chat` from the
 * arguments, builds the adapter and wires the adapter's clicks to profile, invite and kick
 * actions. It feeds pages from `MembersPagination` into the adapter and keeps `currentChat`
 * replaced by newer copies from chat-list update events. `adapter`, `viewHolder` and `currentChat`
 * are lateinit and only set in `attach`, so every other method relies on `attach` having run
 * first. `detach` undoes the connection consumer and status binding that `attach` set up.
 */
package chat.members

import analytics2.AnalyticsChatTracker
import android.os.Bundle
import android.view.View
import app.androidutil.AndroidVersion
import androidx.recyclerview.widget.RecyclerView
import app.chat.backend.ChatType
import app.chat.backend.ChatWampApi
import app.chat.backend.subscribeSafely
import app.chat.blocked.ChatListRepository
import co.briroto.x.R
import chat.connection.ConnectionStatusPresenter
import chat.search.ChatDialogsCreator
import logging.ErrorLogger
import app.navigation2.FragmentRouter
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatMembersResponse
import mobi.garlavel.messenger2.models.ChatUser
import mobi.garlavel.messenger2.models.ChatsListUpdatesEvent
import mobi.garlavel.messenger2.socket.ChatConnectionException
import mobi.garlavel.rest.content.User
import app.navigation4.ChatNavigator
import app.navigation4.ProfileNavigator
import io.reactivex.rxjava3.core.Observable
import chat.extensions.isOwner
import app.presenter.BasePresenter
import app.activityresult.subscribeObservable
import app.messenger.socket.ChatConnectionManager
import app.errorreport.ErrorTracker
import ui.view.base.ViewHolderBase
import wamp.messages.WampMessage.RequestMessage

class ChatMembersController(
    private val paginationController: MembersPagination,
    private val chatConnectionManager: ChatConnectionManager,
    private val fragmentNavigator: FragmentRouter,
    private val chatDialogsCreator: ChatDialogsCreator,
    private val chatBackendFacade: ChatWampApi,
    private val chatListManager: ChatListRepository,
    private val chatAnalyticsManager: AnalyticsChatTracker,
    private val connectionStatusPresenter: ConnectionStatusPresenter,
    private val profileCoordinator: ProfileNavigator,
    private val chatCoordinator: ChatNavigator) : BasePresenter() {

    private lateinit var adapter: ChatMembersAdapter
    private lateinit var viewHolder: ViewHolderBase

    private lateinit var currentChat: Chat

    /**
     * Ordering matters: the chat must be read before the adapter config, the owner check and the
     * pagination setup, since all of them read `currentChat`.
     */
    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        chatConnectionManager.addConsumer()
        // On API 33 and later the typed `getParcelable` overload is used; older versions fall back
        // to the deprecated untyped call.
        val chat = if (AndroidVersion.isAndroid13OrHigher()) {
            args.getParcelable("PARAM_CHAT", Chat::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable<Chat>("PARAM_CHAT")
        }
        // A missing or null `PARAM_CHAT` argument makes this throw, so callers must always supply
        // the chat.
        this.currentChat = chat!!

        // The first flag is true only when `joinState` equals 2; the owner flag is taken once here
        // and not refreshed when `currentChat` changes.
        val adapterConfig = ChatMembersAdapter.AdapterConfig(currentChat.joinState == 2, R.string.messenger_title_invite_members)
        adapter = ChatMembersAdapter(adapterConfig, currentChat.isOwner)

        val holder = ViewHolderBase(view)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvChatMembers)
        recyclerView.adapter = adapter
        viewHolder = holder

        // The profile is opened with a `User` that carries only the clicked member's id.
        adapter.userClicks().subscribe {
            val userInfo = User()
            userInfo.id = it.id
            profileCoordinator.openProfile(userInfo)
        }.autoDispose()

        // Reads `currentChat` at click time, so a copy replaced by `onChatsUpdated` is what gets
        // passed; the first argument is true only for chats whose type maps to `OPEN`.
        adapter.inviteClicks().subscribe {
            chatCoordinator.openChatAddingOperators(ChatType.fromValue(currentChat.type) == ChatType.OPEN, currentChat, false)
        }.autoDispose()

        // Removal is wired only if the chat was owned at attach time. Bots are filtered out, and
        // `switchMap` drops a pending confirmation when a newer remove click arrives.
        if (currentChat.isOwner) {
            adapter
                .removeClicks()
                .filter { user -> !user.isBot }
                .switchMap { chatUser -> loadChatUserNick(chatUser) }
                .subscribeObservable(
                    onNext = { chatUser -> onRemoveMemberRequested(chatUser) }
                )
                .autoDispose()
        }

        // Only update events that mention this chat reach `onChatsUpdated`, and they are delivered
        // on the main thread, where `currentChat` is also read.
        chatListManager
            .observeChatUpdates()
            .filter { chatListManager -> isCurrentChatUpdated(chatListManager) }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeObservable(
                onNext = { chatsListUpdatesEvent -> onChatsUpdated(chatsListUpdatesEvent) }
            )
            .autoDispose()

        // The pagination must be attached before `loadNextPage`, because attaching sets the chat
        // name it requests. The subject is subscribed before the first load because a
        // `PublishSubject` does not replay earlier responses.
        paginationController.attach(currentChat.name, view.findViewById(R.id.rvChatMembers))
        paginationController
            .getMembersResponses()
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { chatMembersResponse -> onMembersLoaded(chatMembersResponse) }
            .autoDispose()

        paginationController.loadNextPage()
        connectionStatusPresenter.bind(view.findViewById<View>(R.id.viewConnectionStatus))
    }

    /**
     * Releases the connection consumer taken in `attach`, so each attach is balanced by exactly
     * one removal.
     */
    override fun detach() {
        super.detach()
        adapter.clear()
        connectionStatusPresenter.unbind()
        chatConnectionManager.removeConsumer()
    }

    /**
     * A `ChatConnectionException` produces the network-inactive message; any other error produces
     * the general message.
     */
    private fun showError(exception: Throwable) {
        ErrorLogger.log(exception)
        val errorMsg = if (exception is ChatConnectionException) {
            R.string.messenger_error_network_is_not_active
        } else {
            R.string.error_webapps_general
        }
        ErrorTracker
            .getRestLogger()
            .show(
                viewHolder
                .view,
                viewHolder.view.resources.getString(errorMsg),
                0)
    }

    /**
     * Emits the original user for each item the dialog observable emits, discarding the dialog's
     * own value.
     */
    private fun loadChatUserNick(user: ChatUser): Observable<ChatUser> =
        chatDialogsCreator.showRemoveMemberDialog(user.nick).map { user }

    /**
     * True only when the event is an update and names the current chat.
     */
    private fun isCurrentChatUpdated(it: ChatsListUpdatesEvent): Boolean =
        it.isUpdate() && it.containsChat(currentChat.name)

    private fun onRemoveMemberRequested(chatUser: ChatUser) {
        removeMember(chatUser.id)
    }

    /**
     * The kick runs on the io scheduler with results on the main thread. Success tracks analytics
     * and removes the row; failure is logged and shown.
     */
    private fun removeMember(userId: String) {
        chatBackendFacade.kickMember(currentChat.name, userId)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeSafely(
                onSuccess = { onMemberRemoved(userId, it) },
                onError = { onRemoveFailed(it) })

    }

    private fun onRemoveFailed(throwable: Throwable) {
        showError(throwable)
    }

    private fun onMembersLoaded(chatMembersResponse: ChatMembersResponse) {
        adapter.addMembers(chatMembersResponse.members)
    }

    private fun onMemberRemoved(userId: String, result: RequestMessage) {
        // Uses the type of `currentChat` at the moment of success, which may be a copy replaced
        // after the click.
        chatAnalyticsManager.trackMemberRemoved(currentChat.name, userId, currentChat.type)
        adapter.removeMember(userId)
    }

    /**
     * A null chat list counts as empty; if no chat has the same name, `currentChat` is left
     * unchanged. The local name shadows the field.
     */
    private fun onChatsUpdated(chatsListUpdatesEvent: ChatsListUpdatesEvent) {
        val currentChat = chatsListUpdatesEvent.chatList.orEmpty().firstOrNull { it.name == currentChat.name } ?: return
        this.currentChat = currentChat
    }
}
