/*
 * Connects a chat's member list to paging and to a click chain that ends the user's flow through
 * the chat screens. attach finds the list and status views, reads the chat from the arguments,
 * then subscribes to member clicks and to paged member responses before asking for the first page.
 * detach clears the adapter and releases the connection consumer and status binding that attach
 * took. A click passes a self check and a permission check on the member's nick, then goes to the
 * backend. Each result reaches onInviteClicked on the main thread, and any error is logged and
 * shown as a message.
 */
package app.chat.picker

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import app.chat.backend.ChatCreationResult
import app.chat.backend.ChatUpdatesSubscriber
import app.chat.backend.ChatWampApi
import app.chat.blocked.ChatEventBus
import app.errorreport.ErrorTracker
import app.messenger.socket.ChatConnectionManager
import app.navigation3.AppFlowCoordinator
import app.presenter.BasePresenter
import analytics2.AnalyticsChatTracker
import auth.AuthSessionManager
import chat.list.ChatRepository
import chat.members.ChatMembersAdapter
import chat.members.MembersPagination
import chat.search.ChatDialogsCreator
import app.chat.text.ChatTextUtils
import logging.ErrorLogger
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatMembersResponse
import mobi.garlavel.messenger2.models.ChatUser
import mobi.garlavel.messenger2.socket.ChatConnectionException
import io.reactivex.rxjava3.core.Observable
import chat.connection.ConnectionStatusPresenter
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import ui.view.base.ViewHolderBase
import wamp.messages.WampMessage

/**
 * Lists the members of a chat. A member picked and confirmed in a dialog is sent to the backend
 * with the chat name, then the chat is removed locally and the chat screens are popped.
 */
class ChatMembersPresenter(
    private val paginationController: MembersPagination,
    private val chatConnectionManager: ChatConnectionManager,
    private val chatDialogsCreator: ChatDialogsCreator,
    private val rootNavigationController: AppFlowCoordinator,
    private val chatBackendFacade: ChatWampApi,
    private val chatsRepository: ChatRepository,
    private val chatUpdatesProvider: ChatEventBus,
    private val chatAnalyticsManager: AnalyticsChatTracker,
    private val connectionStatusPresenter: ConnectionStatusPresenter
) : BasePresenter() {

    /**
     * A single-selection adapter kept for the presenter's whole life, so detach clears it rather
     * than creating a new one.
     */
    private val membersAdapter = ChatMembersAdapter(ChatMembersAdapter.AdapterConfig(isMulti = false))

    private var membersList: RecyclerView? = null
    private var connectionStatusView: View? = null
    private lateinit var viewHolder: ViewHolderBase
    /**
     * Set from the arguments in attach before any subscription that reads it; reading it earlier
     * throws.
     */
    private lateinit var currentChat: Chat

    /**
     * Replaces the adapter content with the page's members minus the signed-in user, so that user
     * never appears in the list.
     */
    private fun onMembersLoaded(response: ChatMembersResponse) {
        membersAdapter.setMembers(
            response
                .members
                .filter { user -> isNotSelf(user) }
        )
    }

    /**
     * Runs on the main thread for each result the backend emits, whether or not it succeeded,
     * because the chain never filters on isSuccess. It records analytics, publishes the chat name
     * on the event bus and pops back past the four named screens.
     */
    private fun onInviteClicked(message: WampMessage.RequestMessage) {
        chatAnalyticsManager.trackChatLeft(currentChat.name, currentChat.type)
        chatUpdatesProvider.emitChatName(currentChat.name)
        rootNavigationController.backToKeysAndPop(
            "ChatAdminPickerFragment",
            "CreateGroupChatFragment",
            "ChatSettingsFragment",
            "ChatScreenFragment"
        )
    }

    /**
     * The picked user id is sent with the chat name; each successful result deletes the chat
     * locally, on the io scheduler.
     */
    private fun searchMembers(query: String): Observable<ChatCreationResult<WampMessage.RequestMessage>> {
        return chatBackendFacade
            .leaveChat(
                currentChat.name,
                query
            )
            .doOnNext {
                // The local delete runs as its own subscription inside ChatTextUtils scope, and
                // the chain does not wait for it to finish.
                if (it.isSuccess) with(ChatTextUtils) { chatsRepository.deleteChat(currentChat.name).subscribeQuietly() }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Compares against the uid of the current session at call time; both the listed members and
     * the clicks use this check.
     */
    private fun isNotSelf(user: ChatUser) = user.id != AuthSessionManager.getSessionHolder().uid

    /**
     * Pairs the permission answer with the user id so the id survives the filter on the answer in
     * attach; for example (false, id) is dropped and (true, id) becomes id.
     */
    private fun fetchUserPermission(user: ChatUser) = chatDialogsCreator.isUserAllowed(user.nick)
        .map { isAllowed ->
            isAllowed to user.id
        }

    private fun handleError(exception: Throwable) = showError(exception)

    override fun attach(view: View, args: Bundle) {
        // Both views are looked up by id and later dereferenced with !!, so the layout must
        // contain them.
        membersList = view.findViewById(R.id.rvChatMembers)
        connectionStatusView = view.findViewById(R.id.viewConnectionStatus)

        super.attach(view, args)
        // Matched by removeConsumer in detach.
        chatConnectionManager.addConsumer()

        viewHolder = ViewHolderBase(view)
        membersList!!.adapter = membersAdapter

        // Throws if PARAM_CHAT is absent or is not a Chat. It must run before the click
        // subscription and the pagination attach, because both read currentChat.
        currentChat = args.getParcelable<Parcelable>("PARAM_CHAT")!! as Chat
        // flatMap lets several clicks be in flight at once, so permission checks and backend calls
        // overlap and their results arrive in completion order.
        autoDispose(
            ChatUpdatesSubscriber.subscribe(
                membersAdapter
                    .userClicks()
                    .filter(::isNotSelf)
                    .flatMap(::fetchUserPermission)
                    .filter { it.first }
                    .map { it.second }
                    .flatMap(::searchMembers)
                    .observeOn(AndroidSchedulers.mainThread()),
                ::onInviteClicked,
                ::handleError
            )
        )

        paginationController.attach(currentChat.name, membersList!!)

        autoDispose(
            paginationController
                .getMembersResponses()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onMembersLoaded)
        )

        paginationController.loadNextPage()

        connectionStatusPresenter.bind(connectionStatusView!!)
    }

    /**
     * Undoes attach by clearing the members, unbinding the status view and dropping the connection
     * consumer. The list and view references stay set.
     */
    override fun detach() {
        super.detach()

        membersAdapter.clear()

        connectionStatusPresenter.unbind()
        chatConnectionManager.removeConsumer()
    }

    /**
     * Logs every error, then picks the network message only for ChatConnectionException and the
     * general message otherwise. The message is shown on the attached layout's root view, so this
     * needs attach to have run.
     */
    private fun showError(exception: Throwable) {
        ErrorLogger.log(exception)
        val errorMessageRes =
            if (exception is ChatConnectionException) R.string.messenger_error_network_is_not_active else R.string.error_webapps_general
        ErrorTracker
            .getRestLogger()
            .show(viewHolder.view, viewHolder.view.resources.getString(errorMessageRes), 0)
    }
}
