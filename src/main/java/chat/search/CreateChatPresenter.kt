/*
 * Drives the screen for starting a chat: it binds the search UI, runs a user search for each typed
 * query, and turns a click on a found user into a direct chat that is then opened. attach creates
 * viewHolder and wires every stream through autoDispose, so the other methods rely on it having
 * run. A user click asks the chat list whether a private chat exists, then gets or creates the
 * direct chat on the server and pairs that flag with the chat. Group-chat and open-chat entries
 * route to other screens.
 */
package chat.search

import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.activityresult.subscribeObservable
import app.chat.backend.ChatCreationResult
import app.chat.backend.ChatType
import app.chat.backend.ChatUpdatesSubscriber
import app.chat.backend.ChatWampApi
import app.chat.blocked.ChatListRepository
import app.chat.blocked.ChatNavigator
import app.chat.criteria.ChatEnabledCriterion
import app.chat.criteria.OpenChatEnabledCriterion
import app.deviceid.KeyboardController
import app.errorreport.ErrorTracker
import app.messenger.socket.ChatConnectionManager
import app.navigation3.AppFlowCoordinator
import app.presenter.BasePresenter
import auth.AuthSessionManager
import analytics2.AnalyticsChatTracker
import co.briroto.x.R
import chat.connection.ConnectionStatusPresenter
import disposables.DisposableUtil
import logging.ErrorLogger
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatUser
import mobi.garlavel.messenger2.socket.ChatConnectionException
import io.reactivex.rxjava3.core.Observable
import searchview.SearchViewController

class CreateChatPresenter(private val searchViewController: SearchViewController,
                          private val searchChatUsersRepository: SearchChatUsersRepository,
                          private val chatConnectionManager: ChatConnectionManager,
                          private val rootNavigationController: AppFlowCoordinator,
                          private val authSessionManager: AuthSessionManager,
                          private val chatBackendFacade: ChatWampApi,
                          private val chatListManager: ChatListRepository,
                          private val openChatEnabledCriterion: ChatEnabledCriterion,
                          private val keyboardController: KeyboardController,
                          private val chatScreenNavigator: ChatNavigator,
                          private val createChatDialogCreator: ChatDialogsCreator,
                          private val connectionStatusPresenter: ConnectionStatusPresenter,
                          private val chatAnalyticsManager: AnalyticsChatTracker,
                          openChatAnnouncementCriterion: OpenChatEnabledCriterion) : BasePresenter() {
    private lateinit var viewHolder // Set in attach()
            : CreateChatViewHolder
    /**
     * Holds the running search so a new query or detach can cancel it before a stale result
     * reaches the adapter.
     */
    private var searchSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    /**
     * Last query passed to search; null stands for a query too short to search.
     */
    private var lastQuery: String? = null
    private val chatUsersAdapter: ChatUsersAdapter

    init {
        chatUsersAdapter = ChatUsersAdapter(openChatAnnouncementCriterion)
    }

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        // Balanced by removeConsumer in detach.
        chatConnectionManager.addConsumer()
        viewHolder = CreateChatViewHolder(view)
        searchViewController.bind(view,
                viewHolder.getSearchFieldLayout()!!,
                viewHolder.getListContainer()!!,
                viewHolder.getToolbar()!!)
        searchViewController.setPlaceholder(R.string.search_users_placeholder)
        autoDispose(searchViewController.observeQueries()
                .subscribe { textChangingEvent ->
                    val queryLength = textChangingEvent.text?.length ?: 0
                    // Texts shorter than two characters count as no query: "a" calls search(null),
                    // while "ab" searches "ab".
                    if (queryLength > 1) {
                        search(textChangingEvent.text.toString(), false)
                    } else {
                        search(null, false)
                    }
                })
        // switchMap drops the lookup for an earlier click when another user is clicked, so only
        // the latest click opens a chat; lookups run on the io scheduler and results arrive on the
        // main thread.
        val searchResults: Observable<ChatCreationResult<Pair<Boolean, Chat>>> = chatUsersAdapter.userClicks()
                .switchMap { user: ChatUser -> checkChatExists(user.id).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) }
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        autoDispose(ChatUpdatesSubscriber.subscribeWithResult(searchResults,
                { result: Pair<Boolean, Chat> ->
                    ErrorLogger.log("On User click")
                    val chat: Chat = result.second
                    // first is true when a private chat already existed, so the opened-chat
                    // analytics event is tracked only when the check found none.
                    if (!result.first) {
                        chatAnalyticsManager.trackChatOpened(chat.name, ChatType.DIRECT)
                    }
                    keyboardController.hideKeyboard(viewHolder.getSearchEditText())
                    rootNavigationController.backToKeysAndPop("CreateChatFragment")
                    chatScreenNavigator.openChat(chat, replace = true)
                }
        ) { exception: Throwable -> showError(exception) })
        autoDispose(chatUsersAdapter.newGroupChatClicks()
                .subscribe {
                    ErrorLogger.log("On New group chat click")
                    onCreateChatClick()
                    keyboardController.hideKeyboard(viewHolder.getSearchEditText())
                })
        autoDispose(chatUsersAdapter.openChatsClicks()
                .subscribe {
                    ErrorLogger.log("On Open Chats click")
                    openOpenChats()
                })
        viewHolder.setAdapter(chatUsersAdapter)
        connectionStatusPresenter.bind(viewHolder.getConnectionStatusView()!!)
        // Runs the empty search once on open; isInitialSearch bypasses the duplicate check, which
        // would otherwise skip null because lastQuery starts as null.
        search(null, true)
    }

    override fun detach() {
        super.detach()
        keyboardController.hideKeyboard(viewHolder.getSearchEditText())
        connectionStatusPresenter.unbind()
        chatConnectionManager.removeConsumer()
        // Cancels any search still running so its result cannot reach the adapter after detach.
        DisposableUtil.dispose(searchSubscription)
        searchViewController.onDetach()
    }

    /**
     * Закрывает режим поиска.
     *
     * @return true если поиск закрыт, false если не требуется.
     */
    fun closeSearchIfOpen(): Boolean {
        if (searchViewController.isClosed) {
            return false
        }
        searchViewController.close()
        return true
    }

    /**
     * For each answer from the chat list, switchMap moves on to createChatWithUser, so a newer
     * answer cancels the previous server call.
     */
    private fun checkChatExists(userId: String): Observable<ChatCreationResult<Pair<Boolean, Chat>>> {
        val uid = authSessionManager.requireSession().uid
        return chatListManager.hasPrivateChat(uid, userId)
                .switchMap { exists: Boolean -> createChatWithUser(userId, exists) }
    }

    /**
     * Even when the chat exists, getOrCreateDirectChat supplies the Chat object; isExists is only
     * carried along for the analytics check.
     */
    private fun createChatWithUser(userId: String, isExists: Boolean): Observable<ChatCreationResult<Pair<Boolean, Chat>>> {
        val uid = authSessionManager.requireSession().uid
        return chatBackendFacade.getOrCreateDirectChat(uid, userId).map { resp: ChatCreationResult<Chat> -> mapChatResponse(isExists, resp) }
    }

    /**
     * Success becomes the pair (isExists, chat) and failure passes its error on; the !! throw if a
     * success has no data or a failure has no error.
     */
    private fun mapChatResponse(isExists: Boolean, resp: ChatCreationResult<Chat>): ChatCreationResult<Pair<Boolean, Chat>> {
        return if (resp.isSuccess) {
            ChatCreationResult<Pair<Boolean, Chat>>(Pair(isExists, resp.data!!))
        } else {
            ChatCreationResult(resp.error!!)
        }
    }

    private fun openCreateChat(isCreateOpenChat: Boolean) {
        keyboardController.hideKeyboard(viewHolder.getSearchEditText())
        rootNavigationController.toCreateGroupChat(isCreateOpenChat, true)
    }

    private fun openOpenChats() {
        keyboardController.hideKeyboard(viewHolder.getSearchEditText())
        rootNavigationController.openCreateChatLink(true)
    }

    private fun onCreateChatClick() {
        // With open chats enabled the user picks the type in a dialog: choosing group passes
        // false, any other choice true; otherwise only the group flow opens.
        if (openChatEnabledCriterion.isEnabled) {
            autoDispose(createChatDialogCreator.showDialog()
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe { isGroupChatSelected: Boolean -> openCreateChat(!isGroupChatSelected) })
        } else {
            openCreateChat(false)
        }
    }

    private fun search(query: String?, isInitialSearch: Boolean) {
        // Repeated queries are skipped: clearing "a" to an empty field maps both texts to null, so
        // the second call returns here.
        if (query == lastQuery && !isInitialSearch) {
            return
        }
        lastQuery = query
        // The previous search is cancelled first, so results of an older query cannot arrive after
        // a newer one.
        DisposableUtil.dispose(searchSubscription)
        searchSubscription = autoDispose(searchChatUsersRepository.searchUsers(query = query)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeObservable(
                        { users: List<ChatUser>? -> chatUsersAdapter.setItems(users!!) },
                        { exception: Throwable -> ErrorLogger.log(exception.message) }))
    }

    private fun showError(exception: Throwable) {
        ErrorLogger.log(exception)
        val msgId: Int
        // ChatConnectionException gets the network message; any other error gets the general one.
        msgId = if (exception is ChatConnectionException) {
            R.string.messenger_error_network_is_not_active
        } else {
            R.string.error_webapps_general
        }
        val view = viewHolder.view
        ErrorTracker.getRestLogger().show(view, view.resources.getString(msgId), Toast.LENGTH_SHORT)
    }
}
