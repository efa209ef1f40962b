/*
 * Drives a chat's operators screen: attach reads the chat from the arguments, builds the members
 * adapter, wires its click streams and lets OperatorsPaginator feed operator pages into it. First
 * pages replace the adapter's operators, later pages append, and load errors show a message. For
 * owners, an action click on a non-owner user opens a confirmation dialog and then registers that
 * user as an operator. Chat-list updates for this chat refresh currentChat and reload, or leave
 * the screen once it is neither isOwner nor isAdmin. attach must run first because it sets the
 * lateinit fields; detach clears the adapter and releases the bindings.
 */
package app.chat.operators

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.androidutil.AndroidVersion
import app.chat.backend.ChatType
import app.chat.backend.ChatWampApi
import app.chat.backend.subscribeSafely
import app.chat.blocked.ChatListRepository
import app.errorreport.ErrorTracker
import app.navigation3.AppFlowCoordinator
import app.presenter.BasePresenter
import app.messenger.socket.ChatConnectionManager
import chat.extensions.isAdmin
import chat.extensions.isOwner
import chat.extensions.isUserOwner
import chat.members.ChatMembersAdapter
import chat.search.ChatDialogsCreator
import co.briroto.x.R
import chat.connection.ConnectionStatusPresenter
import logging.ErrorLogger
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatOperatorsResponse
import mobi.garlavel.messenger2.models.ChatUser
import mobi.garlavel.messenger2.models.ChatsListUpdatesEvent
import mobi.garlavel.messenger2.socket.ChatConnectionException
import mobi.garlavel.rest.content.User
import rxextensions.subscribeSafely as subscribeSafe
import ui.view.base.ViewHolderBase

class ChatOperatorsPresenter(
    private val paginationController: OperatorsPaginator,
    private val chatConnectionManager: ChatConnectionManager,
    private val chatDialogsCreator: ChatDialogsCreator,
    private val chatBackendFacade: ChatWampApi,
    private val chatListManager: ChatListRepository,
    private val rootNavigationController: AppFlowCoordinator,
    private val connectionStatusPresenter: ConnectionStatusPresenter
) : BasePresenter() {

    private var membersList: RecyclerView? = null
    private var connectionStatusView: View? = null

    private lateinit var viewHolder: ViewHolderBase
    private lateinit var currentChat: Chat
    private lateinit var adapter: ChatMembersAdapter

    /**
     * Takes the first chat in the update whose name equals currentChat's; a null or empty list, or
     * no match, leaves everything unchanged.
     */
    private fun updateCurrentChat(chatUpdates: ChatsListUpdatesEvent) {
        chatUpdates.chatList.orEmpty()
            .firstOrNull { it.name == currentChat.name }
            ?.let {
                currentChat = it
                // Only owners and admins stay on this screen
                if (it.isOwner || it.isAdmin) {
                    paginationController.reload()
                } else {
                    // Pops back to the "ChatOperatorsFragment" navigation key instead of reloading
                    // a list the user may no longer manage.
                    rootNavigationController.backToKeysAndPop("ChatOperatorsFragment")
                }
            }
    }

    /**
     * Sends a one-element list with this uid for currentChat on the io scheduler; on the main
     * thread, success marks the row in the adapter and failure shows a message.
     */
    private fun addOperator(uid: String) {
        chatBackendFacade.registerOperators(currentChat.name, listOf(uid))
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeSafely(
                { adapter.onOperatorAdded(uid) },
                { showErrorToast(it) }
            )
    }

    private fun showErrorToast(exception: Throwable) {
        ErrorLogger.log(exception)
        // Connection exceptions get the network-inactive text, and every other error gets the
        // general text.
        val messageRes = if (exception is ChatConnectionException) {
            R.string.messenger_error_network_is_not_active
        } else {
            R.string.error_webapps_general
        }
        // The message is anchored to viewHolder.view3, so viewHolder must already be set by
        // attach.
        ErrorTracker.getRestLogger().showMessage(
            viewHolder.view3,
            viewHolder.view3.resources.getString(messageRes),
            0
        )
    }

    private fun openUserInfo(user: ChatUser) {
        // Only the id is copied into a fresh User before opening the profile.
        val userToOpen = User()
        userToOpen.id = user.id
        rootNavigationController.openUserProfile(userToOpen)
    }

    private fun openChatOperatorsScreen() {
        // The flag is true only when the chat's type value maps to ChatType.OPEN.
        val isOpen = ChatType.fromValue(currentChat.type) === ChatType.OPEN
        rootNavigationController.openChatAddingOperators(isOpen, currentChat, true)
    }

    private fun createDirectChatObservable(chatUser: ChatUser): Observable<ChatUser> {
        // Each emission of the confirmation dialog's stream becomes the same chatUser, so
        // downstream receives the user rather than the dialog result.
        return chatDialogsCreator.showConfirmationDialog(chatUser.nick)
            .map { chatUser }
    }

    private fun applyOperators(response: ChatOperatorsResponse) {
        adapter.setOperators(response.operators)
    }

    private fun appendOperators(response: ChatOperatorsResponse) {
        adapter.addOperators(response.operators)
    }

    private fun isOperatorUpdateForCurrentChat(event: ChatsListUpdatesEvent): Boolean {
        return event.isUpdate() && event.containsChat(currentChat.name)
    }

    /**
     * removeConsumer pairs with the addConsumer call in attach, and the view references are
     * dropped so the presenter does not hold them after detach.
     */
    override fun detach() {
        super.detach()
        adapter.clear()
        connectionStatusPresenter.unbind()
        chatConnectionManager.removeConsumer()
        membersList = null
        connectionStatusView = null
    }

    override fun attach(view: View, args: Bundle) {
        membersList = view.findViewById<RecyclerView>(R.id.rvChatMembers)
        connectionStatusView = view.findViewById<View>(R.id.viewConnectionStatus)

        super.attach(view, args)
        chatConnectionManager.addConsumer()
        // API 33 and later use the typed getParcelable overload, and older versions use the
        // deprecated one; either way !! throws if "PARAM_CHAT" is missing.
        currentChat = if (AndroidVersion.isAndroid13OrHigher()) {
            args.getParcelable("PARAM_CHAT", Chat::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable("PARAM_CHAT")!!
        }
        val isOwner = currentChat.isOwner
        val adapterConfig = ChatMembersAdapter.AdapterConfig(
            isOwner,
            R.string.messenger_open_chat_operators_add
        )
        adapter = ChatMembersAdapter(adapterConfig, currentChat.isOwner)
        viewHolder = ViewHolderBase(view)
        membersList!!.adapter = adapter

        autoDispose(
            adapter.userClicks()
                .subscribe { openUserInfo(it) }
        )

        autoDispose(
            adapter.addOperatorClicks()
                .subscribe { openChatOperatorsScreen() }
        )

        // Only owners get action clicks; owner rows are filtered out, and switchMap drops a
        // pending confirmation when another user is clicked.
        if (currentChat.isOwner) {
            autoDispose(
                adapter.userActionClicks()
                    .filter { user: ChatUser -> !user.isUserOwner }
                    .switchMap { createDirectChatObservable(it) }
                    .subscribeSafe({ addOperator(it.id) })
            )
        }

        // setup must precede any load because it sets the chat name and the RecyclerView that the
        // paginator reads.
        paginationController.setup(currentChat.name, membersList!!)
        autoDispose(
            paginationController.moreOperators
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { appendOperators(it) }
        )

        autoDispose(
            paginationController.initialOperators
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { applyOperators(it) }
        )

        autoDispose(
            paginationController.loadErrors
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { showErrorToast(it) }
        )

        // The first page is requested only after the three paginator streams are subscribed,
        // because their subjects do not replay earlier emissions.
        paginationController.reload()

        connectionStatusPresenter.bind(connectionStatusView!!)
        // Only update events that contain this chat's name are handled, and each one is delivered
        // on the main thread.
        autoDispose(
            chatListManager.observeChatUpdates()
                .filter { isOperatorUpdateForCurrentChat(it) }
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeSafe({ updateCurrentChat(it) })
        )
    }
}
