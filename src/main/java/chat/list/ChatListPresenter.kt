/*
 * Runs a chat list screen: attach builds a ChatListViewHolder over the given view, binds one
 * ChatsAdapter, routes click streams to navigation, and starts loading a cached list, a fetched
 * list, the invite count and blocked users. Live chat updates and invite observation live in the
 * separate subscriptions composite, which loadData rebuilds whenever the connection state becomes
 * 2 and which is cleared for any other state. Update events are persisted to ChatRepository on the
 * io scheduler before being applied to the adapter on the main thread. attach must run before
 * detach or any view callback, since viewHolder is lateinit.
 */
package chat.list

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import analytics2.AnalyticsChatTracker
import app.activityresult.subscribeObservable
import app.chat.backend.ChatWampApi
import app.chat.backend.UnreadMessagesUpdater
import app.chat.backend.subscribeSafely
import app.chat.blocked.BlockedUsersPresenter
import app.chat.blocked.ChatEventBus
import app.chat.blocked.ChatListRepository
import app.chat.blocked.MessageLinkFilter
import app.chat.criteria.ChatEnabledCriterion
import app.chat.criteria.OpenChatEnabledCriterion
import app.device.DeviceInfo
import app.deviceid.KeyboardController
import app.gif.TooltipHelper
import app.messenger.socket.ChatConnectionManager
import app.navigation4.ChatNavigator
import app.presenter.BasePresenter
import app.resource.Resource
import app.chat.text.ChatTextUtils
import app.logging.Logger
import chat.adapter.ChatsAdapter
import chat.connection.ConnectionStatusPresenter
import chat.extensions.isMuted
import chat.invites.ChatInvitesManager
import chat.search.ChatDialogsCreator
import co.briroto.x.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatsListUpdatesEvent
import mobi.garlavel.messenger2.socket.ChatConnectionException
import privacysettings.CylaDorCriterion

/**
 * antispamManager is not kept as a property; it is only handed to the adapter below.
 */
class ChatListPresenter(
    private val chatConnectionManager: ChatConnectionManager,
    private val chatCoordinator: ChatNavigator,
    private val chatListManager: ChatListRepository,
    private val chatInvitesManager: ChatInvitesManager,
    private val chatUpdatesProvider: ChatEventBus,
    private val chatsDialogsCreator: ChatDialogsCreator,
    private val blockedUsersProvider: BlockedUsersPresenter,
    private val backendFacade: ChatWampApi,
    private val chatsRepository: ChatRepository,
    private val chatScreenNavigator: app.chat.blocked.ChatNavigator,
    private val chatAnalyticsManager: AnalyticsChatTracker,
    private val openChatAnnouncementCriterion: OpenChatEnabledCriterion,
    private val openChatEnabledCriterion: ChatEnabledCriterion,
    private val keyboardController: KeyboardController,
    private val snackHelper: TooltipHelper,
    antispamManager: MessageLinkFilter,
    private val unreadCountMessagesUpdater: UnreadMessagesUpdater,
    private val connectionStatusPresenter: ConnectionStatusPresenter,
    private val cylaDorSettingCriterion: CylaDorCriterion
) : BasePresenter() {

    /**
     * Created once per presenter, so the adapter and its rows outlive a detach and are reused by
     * the next attach; group chats are enabled exactly when openChatEnabledCriterion is disabled.
     */
    private val chatsAdapter = ChatsAdapter(antispamManager, isGroupChatsEnabled = !openChatEnabledCriterion.isEnabled)
    /**
     * Assigned in attach; touching it earlier, including via detach or showError, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewHolder: ChatListViewHolder

    /**
     * Last received count, read by the adapter's onChanged callback to decide whether the header
     * badge shows.
     */
    private var invitesCount: Int = 0

    /**
     * Holds only the live, connection-dependent streams, so clearing it leaves everything
     * registered through autoDispose running.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Any updateType other than the three handled is ignored.
     */
    private fun handleChatsUpdate(chatUpdatesEvent: ChatsListUpdatesEvent) {
        when (chatUpdatesEvent.updateType) {
            // chats updated
            100 -> {
                Logger.log("Chats Updated: $chatUpdatesEvent")
                // Read before setChats so the list snaps to the top only if it was already at
                // position 0 or below before the replacement.
                val position = viewHolder.getFirstVisiblePosition()
                chatsAdapter.setChats(chatUpdatesEvent.chatList.orEmpty().toMutableList())
                if (position <= 0) {
                    viewHolder.scrollToTop()
                }
            }
            // chat deleted
            101 -> {
                Logger.log("Chat deleted: ${chatUpdatesEvent.chatName}")
                // The !! throws if a deletion event carries no name; prefetchChat is called before
                // the row is removed.
                chatListManager.prefetchChat(chatUpdatesEvent.chatName!!)
                chatsAdapter.removeChat(chatUpdatesEvent.chatName)
            }
            // chats muted
            102 -> {
                Logger.log("Chats muted")
                // Unlike the full update, this passes the list to updateChats instead of setChats
                // and never scrolls.
                chatsAdapter.updateChats(chatUpdatesEvent.chatList.orEmpty())
            }
        }
    }

    private fun openChatByName(chatName: String) {
        chatScreenNavigator.openChat(chatName = chatName)
    }

    private fun openChat(chat: Chat) {
        chatScreenNavigator.openChat(chat = chat)
    }

    /**
     * Opens the create-chat screen; both the create button and the empty-list button land here.
     */
    private fun refreshChats() {
        chatCoordinator.openCreateChat()
    }

    /**
     * Opens the chat list screen through chatCoordinator; wired to the settings button.
     */
    private fun openChatCreation() {
        chatCoordinator.openChatList()
    }

    /**
     * Opens open chats without replacing the current screen; wired only when the announcement
     * criterion is enabled.
     */
    private fun openContacts() {
        chatCoordinator.openOpenChats(replace = false)
    }

    /**
     * Example: count 0 hides the invites row and badge; count 3 with the row already present shows
     * a badge of 3, then updates the row and scrolls up if the list was at the top, read before
     * setInvitesCount changes the rows.
     */
    private fun updateInvitesCount(count: Int) {
        unreadCountMessagesUpdater.isEnabled = false
        invitesCount = count

        val invitesHidden = count == 0

        if (invitesHidden) {
            chatsAdapter.hideInvites()
            viewHolder.updateInvitesCount(count, false)
        } else {
            if (chatsAdapter.hasInvites()) {
                viewHolder.updateInvitesCount(count, true)
            }
            val isAtTop = viewHolder.isListAtTop()
            chatsAdapter.setInvitesCount(count)
            if (isAtTop) {
                viewHolder.scrollToTop()
            }
        }

    }

    /**
     * refresh is requested before subscribing; loading emissions are dropped so only finished
     * results reach the adapter, and null data becomes an empty list.
     */
    private fun observeBlockedUsers() {
        blockedUsersProvider.refresh()
        autoDispose(
            blockedUsersProvider.observable
                .filter { resource -> !Resource.isLoading(resource) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { resource -> chatsAdapter.setInvites(resource.data ?: emptyList()) }
        )
    }

    /**
     * Each observeInvites signal starts a new count fetch; switchMap drops a fetch still in
     * flight, and onErrorComplete keeps one failed fetch from ending the outer stream.
     */
    private fun subscribeToInvites() {

        chatInvitesManager
                .observeInvites()
                .switchMap { chatInvitesManager.fetchInvitesCount(!openChatEnabledCriterion.isEnabled).onErrorComplete() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeObservable({ count ->
                    Logger.log("Invites Updated: $count")
                    updateInvitesCount(count)
                }, { throwable -> Logger.log("Error subscribing on invites, $throwable") })
                .addTo(subscriptions)
    }

    /**
     * Undoes attach: the connection consumer added there is removed here, and live streams are
     * cleared before the view holder is unbound.
     */
    override fun detach() {
        super.detach()
        connectionStatusPresenter.unbind()
        subscriptions.clear()
        chatConnectionManager.removeConsumer()
        viewHolder.unbind()
    }

    override fun attach(view: View, arguments: Bundle) {
        super.attach(view, arguments)
        keyboardController.hideKeyboard(view)
        // Paired with removeConsumer in detach; the two calls must stay balanced across attach and
        // detach.
        chatConnectionManager.addConsumer()

        viewHolder = ChatListViewHolder(view)

        viewHolder.showEmptyView(openChatAnnouncementCriterion.isEnabled)
        viewHolder.setChatListAdapter(chatsAdapter)
        // Runs after every adapter change; the badge shows only when the invites row exists and
        // invitesCount is above 0, so a count of 0 hides it even with the row present.
        chatsAdapter.setOnChanged {
            val invitesVisible = chatsAdapter.hasInvites()
            viewHolder.setEmptyStateVisible(invitesVisible)
            viewHolder.updateInvitesCount(invitesCount, invitesVisible && invitesCount > 0)
        }
        val connectionStatusView = view.findViewById<View>(R.id.viewConnectionStatus)
        connectionStatusPresenter.bind(connectionStatusView)

        viewHolder.setSettingsButtonVisible(cylaDorSettingCriterion.isEnabled)

        // Each !! throws if the view holder returns no click stream.
        autoDispose(viewHolder.getCreateChatClicks()!!.subscribe { refreshChats() })
        autoDispose(viewHolder.getSettingsClicks()!!.subscribe { openChatCreation() })
        autoDispose(viewHolder.getEmptyListButtonClicks()!!.subscribe { refreshChats() })
        if (openChatAnnouncementCriterion.isEnabled) {
            autoDispose(viewHolder.getFindChatsClicks()!!.subscribe { openContacts() })
        }

        autoDispose(chatsAdapter.getChatClicks().subscribe { chat -> openChat(chat) })
        // distinctUntilChanged stops repeated identical states from reloading; because loadData
        // clears first, a state of 2 arriving right after the direct call below replaces rather
        // than duplicates the live subscriptions.
        autoDispose(
            chatConnectionManager
                .observeConnectionState()
                .distinctUntilChanged()
                .subscribe { state ->
                    if (state != 2)
                        subscriptions.clear()
                    else
                        loadData()
                }
        )

        autoDispose(viewHolder.getInvitesCountClicks()!!.subscribe { chatCoordinator.openChatInvites() })
        autoDispose(chatsAdapter.getCreateGroupClicks().subscribe { chatCoordinator.openChatInvites() })

        // Each chatTitles emission triggers a fresh invite count load.
        autoDispose(chatUpdatesProvider.chatTitles.subscribe { loadInvites() })
        // Also receives names emitted by the hide action in showChatMenu, turning a successful
        // hide into row removal.
        autoDispose(chatUpdatesProvider.chatNames.observeOn(AndroidSchedulers.mainThread()).subscribe { chatName ->
            chatsAdapter.removeChat(chatName)
            chatListManager.prefetchChat(chatName)
        })

        autoDispose(chatsAdapter.getChatLongClicks().subscribeObservable({ chat -> showChatMenu(view, chat) }))
        // The first list is appended with addChats and its errors are swallowed; fetchChatList
        // below replaces the rows with setChats.
        autoDispose(
            chatListManager.firstChatList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeObservable({ val newData = it.chatList.toMutableList(); chatsAdapter.addChats(newData, false) }, { })
        )
        // elapsedRealtime is monotonic; a start of 10000 ms and an emission at 10450 ms reports
        // 450 ms together with the list size.
        val loadingStartTime = SystemClock.elapsedRealtime()
        autoDispose(
            chatListManager.fetchChatList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeObservable({ chatsUpdatesEvent ->
                    val timeSpent = SystemClock.elapsedRealtime() - loadingStartTime
                    chatAnalyticsManager.trackLoadingTime(timeSpent, chatsUpdatesEvent.chatList.size)
                    val position = viewHolder.getFirstVisiblePosition()
                    val newData = chatsUpdatesEvent.chatList.toMutableList()
                    chatsAdapter.setChats(newData)
                    if (position <= 0) {
                        viewHolder.scrollToTop()
                    }
                }, { throwable -> Logger.log("loadChatList ERROR $throwable") })
        )

        // The invite count is loaded once directly here, besides the live observation started by
        // loadData.
        loadInvites()
        loadData()
        observeBlockedUsers()

        // Presence is checked on PARAM_CHAT, but the name is read from PARAM_CHAT_NAME; the cast
        // throws if that value is missing or not a String.
        if (arguments.get(PARAM_CHAT) != null) {
            DeviceInfo.post { openChatByName(arguments.get(PARAM_CHAT_NAME) as String) }
        }
    }

    /**
     * Both views must exist in the sheet, or the !! throws; each tap cancels the sheet before
     * acting.
     */
    private fun showChatMenu(view: View, chat: Chat) {
        val sheetDialog = ChatMuteSheet.createChatMenu(view, chat)
        val viewMute = sheetDialog.findViewById<View>(R.id.mute)!!
        autoDispose(viewMute.clicks().subscribeObservable({
            sheetDialog.cancel()
            leaveOrMuteChat(chat)
        }))

        val viewHide = sheetDialog.findViewById<View>(R.id.hide)!!
        // switchMap cancels the sheet and starts hideChat; on success the name is emitted through
        // chatUpdatesProvider rather than removed from the adapter here.
        val hideClicks = viewHide.clicks()
            .switchMap {
                sheetDialog.cancel()
                backendFacade.hideChat(chat.name)
            }
        autoDispose(
            hideClicks.subscribeSafely(
                { chatUpdatesProvider.emitChatName(chat.name) },
                { e -> showError(e) }
            )
        )
        sheetDialog.show()
    }

    private fun loadInvites() {
        autoDispose(
            chatInvitesManager.fetchInvitesCount(!openChatEnabledCriterion.isEnabled)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeObservable({ count -> updateInvitesCount(count) }, {})
        )
    }

    /**
     * Muted chats are unmuted, with only errors reported; otherwise each chosen duration is
     * converted by toMuteDuration for the backend, and the raw muteForMs is mapped back through
     * for analytics.
     */
    private fun leaveOrMuteChat(chat: Chat) {
        if (chat.isMuted) {
            val unmuteCompletable = backendFacade.unmuteChat(chat.name)
            autoDispose(
                unmuteCompletable
                    .subscribeObservable(
                        onError = { throwable -> showError(throwable) }
                    )
            )
        } else {
            autoDispose(
                chatsDialogsCreator.showMuteDurations()
                    .switchMap { muteForMs ->
                        backendFacade
                            .muteChat(chat.name, ChatTextUtils.toMuteDuration(muteForMs))
                            .map { muteForMs }
                    }
                    .subscribeObservable({ muteDuration ->
                        chatAnalyticsManager.trackMuteChanged(chat.name, chat.type, muteDuration)
                    }, { throwable -> showError(throwable) })
            )
        }
    }

    /**
     * ChatConnectionException maps to the network message and any other throwable to the general
     * one; the snack is shown in viewHolder.view.
     */
    private fun showError(throwable: Throwable) {
        Logger.log(throwable)
        val messageRes = if (throwable is ChatConnectionException) {
            R.string.messenger_error_network_is_not_active
        } else {
            R.string.error_webapps_general
        }
        snackHelper.showResourceInContainer(viewHolder.view, messageRes)
    }

    /**
     * doOnNext runs on the io scheduler before the hop to main; only update events are persisted,
     * and their writes join subscriptions, so a clear also cancels pending inserts.
     */
    private fun subscribeToChatUpdates() {
        chatListManager
            .observeChatUpdates()
            .subscribeOn(Schedulers.io())
            .doOnNext { event ->
                if (event.isUpdate()) {
                    chatsRepository
                        .insertChats(event.chatList.orEmpty())
                        .subscribe({}, { throwable -> Logger.log("Error persisting chats, $throwable") })
                        .addTo(subscriptions)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeObservable({ event ->
                unreadCountMessagesUpdater.isEnabled = false
                handleChatsUpdate(event)
            }, { throwable -> Logger.log("Error subscribing on chat updates, $throwable") })
            .addTo(subscriptions)
    }

    /**
     * Clearing first keeps repeated calls from stacking duplicate live subscriptions.
     */
    private fun loadData() {
        subscriptions.clear()
        subscribeToChatUpdates()
        subscribeToInvites()
    }
}

/**
 * Only its presence in the arguments is checked.
 */
private const val PARAM_CHAT = "PARAM_CHAT"

/**
 * Its value is cast to String and used as the chat name to open.
 */
private const val PARAM_CHAT_NAME = "PARAM_CHAT_NAME"
