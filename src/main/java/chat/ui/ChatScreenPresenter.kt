/*
 * Runs one chat screen. On attach it resolves the chat from the arguments (a parcelled chat, a
 * chat it already holds, or a fetch by name), builds a ChatMessagesAdapter in bindChat and wires
 * view, adapter, upload and blocked-user streams into it. History pages come from
 * ChatHistoryLoader and pass through small observables that add them to the adapter on the main
 * thread: newer pages at position 0, older pages at the end. Live chat events and chat-list events
 * reach the same adapter through the subscriptions container, which is cleared on stop and on
 * connection loss. Outgoing text and media are shown as local items and saved first, then sent,
 * and their status changes when the send finishes. Most methods read the lateinit currentChat,
 * chatAdapter and viewHolder, so attach and bindChat must run first, and detach undoes what
 * bindChat set up.
 */
package chat.ui

import chat.adapter.ChatMediaBinder
import chat.adapter.ChatMessageContextMenuPresenter
import chat.adapter.ChatMessagesAdapter
import chat.adapter.ChatGarlaVelContentBinder
import chat.adapter.LocalMediaMessage
import chat.adapter.LocalMessage
import chat.adapter.MediaMessage
import analytics2.AnalyticsChatTracker
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import assertions.assertFail
import app.chat.backend.ChatType
import app.chat.backend.ChatWampApi
import app.chat.backend.ChatUpdatesSubscriber
import co.briroto.x.R
import app.messenger.socket.ChatConnectionManager
import chat.connection.ConnectionStatusPresenter
import app.chat.converter.ChatMessageToAdapterConverter
import javax.inject.Provider
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import chat.extensions.isDirect
import chat.extensions.isKindTwoMessage
import chat.extensions.isOwnMessage
import chat.extensions.mergeMessages
import chat.invite.InvitesPresenter
import logging.RxErrorLogger
import logging.logChat
import app.chat.blocked.BlockedUsersPresenter
import app.chat.blocked.ChatEventBus
import app.chat.blocked.ChatFeatures
import app.chat.blocked.ChatListRepository
import app.chat.blocked.ChatMessageFactory
import app.chat.blocked.ContentLoader
import app.chat.blocked.MessageLinkFilter
import mappers.toChatMessage
import media.InnerEventsTracker
import media.LocalMediaData
import chat.preview.UploadState
import app.feed3.FeedTypeProvider
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatMessage
import mobi.garlavel.messenger2.models.ChatMessagesResponse
import mobi.garlavel.messenger2.models.ChatUpdatedEvent
import mobi.garlavel.messenger2.models.ChatsListUpdatesEvent
import mobi.garlavel.messenger2.notifications.ChatNotificationsHandler
import mobi.garlavel.messenger2.socket.WampException
import mobi.garlavel.messenger2.ui.ChatMessagesLinksBinder
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import app.navigation3.AppFlowCoordinator
import app.presenter.BasePresenter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import chat.list.ChatRepository
import app.resource.Resource
import rxextensions.subscribeSafely
import io.reactivex.rxjava3.kotlin.addTo
import app.rxutil.safeDispose
import io.reactivex.rxjava3.schedulers.Schedulers
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.chat.timeinfo.TimeInfoAnimationDirector
import timeinfo.TimeInfoViewController
import app.chat.viewmodel.ChatQueryViewModel
import app.chat.viewmodel.ChatUploadViewModel

/**
 * All collaborators arrive through the constructor. Per-chat state lives in lateinit fields that
 * attach and bindChat set, and detach resets the flags.
 */
class ChatScreenPresenter(private val chatBackendFacade: ChatWampApi, private val chatConnectionManager: ChatConnectionManager, private val chatMessagesRepository: ChatMessagesRepository, private val chatPaginationController: ChatHistoryLoader, private val scrollToBottomViewController: FabScrollController, private val lifecycle: Lifecycle, private val chatMessageToAdapterConverter: ChatMessageToAdapterConverter, private val chatUpdatesProvider: ChatEventBus, private val timeInfoViewController: TimeInfoViewController, private val chatGarlaVelContentBinder: ChatGarlaVelContentBinder, private val chatGarlaVelMediaLoader: ContentLoader, private val timeInfoAnimationDirector: TimeInfoAnimationDirector, private val chatMessagesLinksBinder: ChatMessagesLinksBinder, private val chatListManager: ChatListRepository, private val antispamManager: MessageLinkFilter, private val chatsRepository: ChatRepository, private val chatMediaController: InnerEventsTracker, private val rootNavigationController: AppFlowCoordinator, private val blockedUsersProvider: BlockedUsersPresenter, private val chatScreenViewModel: ChatQueryViewModel, private val uploadFileToChatViewModel: ChatUploadViewModel, private val chatNotificationsHandler: ChatNotificationsHandler, private val chatScreenUiBinder: ChatInputPresenter, private val chatMediaBinder: ChatMediaBinder, private val chatMessageItemContextMenuPresenterProvider: Provider<ChatMessageContextMenuPresenter>, private val newChatCriterion: ChatFeatures, private val chatToolbarPresenter: ChatPresenter, private val chatAnalyticsManager: AnalyticsChatTracker, private val inAppInviteNotificationsController: InvitesPresenter, private val connectionStatusPresenter: ConnectionStatusPresenter, private val rootMenuItemProvider: FeedTypeProvider, private val appFeaturesHelper: FeatureSettings, private val appExperimentsHelper: ExperimentSettings) : BasePresenter() {
    // Created in attach. Every view call in this class assumes attach has already run.
    private lateinit var viewHolder: ChatInputHolder
    private var rateTestViewHolder: RateTestViewHolder? = null
    // Set when the connection reports status 0 or 3 and cleared on status 2. While it is set,
    // onResume leaves the reload to handleConnectionStatus.
    private var reconnecting = false
    // Set by onStop. onResume clears it and reloads only when no reconnect is in progress.
    private var pendingResume = false

    // True between applyChatArguments and the first connected status seen by openChat's filter.
    // onPartialConnection clears it, so later status-2 emissions are filtered out.
    private var chatLoadedFromArgs = false
    // Held by openChat. Disposed before it is replaced and again in detach.
    private var connectionStatusSubscription: Disposable? = null
    // Held by subscribeConnectionStatus. Disposed before each resubscribe and in detach.
    private var reconnectStatusSubscription: Disposable? = null

    private lateinit var currentChat: Chat
    private lateinit var chatAdapter: ChatMessagesAdapter
    // Set by bindChat. detach skips its teardown while this is false, because that teardown reads
    // currentChat and chatAdapter.
    private var chatBound = false

    // Holds the chat update subscriptions that are dropped on stop and on connection loss
    private val subscriptions = CompositeDisposable()

    // Added to the lifecycle in bindChat and removed in detach, so it runs only while a chat is
    // bound.
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            // A resume can arrive before bindChat has created the adapter, for example while the
            // chat is still being fetched by name. In that case there is nothing to refresh.
            if (!::chatAdapter.isInitialized) return

            chatNotificationsHandler.onChatOpened(currentChat.name)
            chatAdapter.notifyHighlightedChanged()
            // Example: stop sets pendingResume. On resume with no reconnect running, the flag is
            // cleared, live updates are resubscribed and the messages near the bottom are fetched
            // again.
            if (pendingResume && !reconnecting) {
                setPendingResume(false)
                subscribeToUpdates()
                loadMessagesNearBottom()
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            chatAdapter.setShowUnreadsSeparator(false)
            // Live updates are dropped while stopped. Marking pendingResume makes the next
            // onResume restore them.
            subscriptions.clear()
            setPendingResume(true)
            // The chat may not be resolved yet, for example while fetchChatById is still waiting.
            // In that case there is no chat to unsubscribe from.
            if (::currentChat.isInitialized) {
                chatNotificationsHandler.onChatClosed(currentChat.name)
                chatBackendFacade.unsubscribeChatUpdates(currentChat.name)
                chatScreenUiBinder.hideKeyboardIfUnfocused()
            }
        }
    }

    // Fallback path used when loadChatFromArgs cannot get the chat from the repository. It sets
    // the flag that openChat's connection filter needs, then waits for a connection before loading
    // the chat by name.
    private fun applyChatArguments(args: Bundle){
        chatLoadedFromArgs = true
        val chatTitle = args.getString(PARAM_CHAT_TITLE, "")
        if (args.getString(PARAM_CHAT_NAME) == null) {
            rootNavigationController.exit()
        }
        chatScreenUiBinder.setTitle(chatTitle!!)
        openChat(args.get(PARAM_CHAT_NAME) as String)
    }

    // Stores the id of the last fully visible message in the view model. hasUnreadMessages and
    // getLastReadPosition read it to restore the position later. detach calls this before clearing
    // the adapter, otherwise the lookup would find nothing.
    private fun saveCurrentDraft(){
        val lastVisible = chatAdapter.getMessageAt(viewHolder.lastCompletelyVisiblePosition)
        chatScreenViewModel.lastVisibleMessageId = lastVisible?.id
    }

    private fun setPendingResume(pendingResume: Boolean) {
        this.pendingResume = pendingResume
    }

    // Comparator for distinctUntilChanged on the blocked-users resource. Two resources count as
    // equal only when the first has non-null data equal to the second's. Example: [a,b] then [a,b]
    // is suppressed. Two null-data resources are both let through.
    private fun sameMessageList(t1: Resource<*>, t2: Resource<*>): Boolean {
        val data1 = t1.data as List<*>?
        return data1 != null && data1 == t2.data
    }

    // Media send path. A local item is shown at once. createEmptyMessage on the io thread returns
    // a server id. On the main thread the adapter swaps the local id for that id, and the entity
    // is saved under it. Only after the save completes does uploadMediaMessage start. Any error
    // marks the local item failed, saves the entity with status 2 and shows the error.
    private fun sendLocalMedia(
        localMediaData: LocalMediaData,
        currentChatName: String,
        chatType: Int
    ) {
        // Sending hides the unread separator; setAdapterLoading(false) turns it off and refreshes
        // the highlight.
        if (chatAdapter.isShowUnreadsSeparator()) setAdapterLoading(false)
        val clientId = ChatMessageFactory.createLocalMessage(
            currentChatName,
            null,
            TYPE_MEDIA,
            localMediaData.uri.toString(),
            localMediaData.width,
            localMediaData.height
        )
        // The message is not saved here, because the entity flow below saves it. It is added as
        // local, which always scrolls to position 0.
        addMessage(clientId.toChatMessage(), false, true)

        // elapsedRealtime is monotonic, so the duration passed to the upload is not affected by
        // wall-clock changes.
        val startTime = SystemClock.elapsedRealtime()
        var observable = chatBackendFacade.createEmptyMessage(currentChatName)
        observable = observable.subscribeOn(Schedulers.io())
        // switchMap drops a pending save if a new id arrives. The adapter's id swap happens before
        // the save, so the visible item already carries the server id while it is stored.
        val sentObservable = observable.observeOn(AndroidSchedulers.mainThread()).switchMap { messageId ->
            val sentEntity = clientId.copy(messageId, messageId)
            chatAdapter.replaceLocalIdWithRealId(clientId.localMessageId, messageId)
            chatMessagesRepository.saveEntity(sentEntity)
                .subscribeOn(Schedulers.io())
                .andThen(Observable.just(sentEntity))
        }.observeOn(AndroidSchedulers.mainThread())

        addDisposable(
            sentObservable.subscribeSafely(
                { messageEntity ->
                    uploadMediaMessage(
                        messageEntity.localMessageId,
                        localMediaData.uri,
                        currentChatName,
                        chatType,
                        startTime
                    )
                },
                { error ->
                    chatAdapter.setLocalMessageFailed(clientId.localMessageId)
                    // Status 2 is the same value onUploadFailed writes, so the saved entity
                    // matches the failed mark set in the adapter just above.
                    clientId.status = 2
                    // Errors from this save are ignored by the empty handler, so a failed save
                    // does not replace the error shown next.
                    addDisposable(chatMessagesRepository.saveEntity(clientId).subscribeOn(Schedulers.io()).subscribe({ }, { }))
                    viewHolder.showError(error)
                }
            )
        )
    }

    // Three paths. withSave stores the message under the current chat on the io thread. addAsLocal
    // adds the converted item and always scrolls. Otherwise the pagination controller jumps to the
    // message time, and the message either replaces a pending own item or is prepended.
    private fun addMessage(message: ChatMessage, withSave: Boolean = true, addAsLocal: Boolean = false) {
        if (withSave) {
            addDisposable(
                chatMessagesRepository.storeMessage(message, currentChat.name)
                    .subscribeOn(Schedulers.io())
                    .subscribe { }
            )
        }
        // Position 0 holds the newest message, so a visible first item means the user is already
        // at the newest end. Example: an incoming message while the user reads older history adds
        // no scroll. A local send always scrolls.
        val atBottom = viewHolder.isFirstItemVisible() || addAsLocal
        if (addAsLocal) {
            chatAdapter.addMessage(chatMessageToAdapterConverter.convertMessage(message, true))
            if (atBottom) {
                viewHolder.scrollToTop(true)
            }
        } else {
            chatPaginationController.jumpTo(message.timestamp)
            // An own message that comes back from the server replaces the pending local item. It
            // is matched by the localId that sendTextMessage put in the publish payload.
            if (message.isOwnMessage) {
                chatAdapter.updateMessage(
                    message.payload?.localId ?: "",
                    chatMessageToAdapterConverter.convertMessages(listOf(message), true)
                )
            } else {
                chatAdapter.prependMessages(
                    chatMessageToAdapterConverter.convertMessages(
                        listOf(message),
                        !addAsLocal
                    )
                )
                // Other users' messages move the view only when the user was already looking at
                // the newest item.
                if (atBottom) {
                    viewHolder.scrollToTop(true)
                }
            }
        }
    }

    // Handles event 203 by calling setLastPendingStatus on the adapter.
    private fun onMessageRemoved(messageId: String) {
        chatAdapter.setLastPendingStatus()
    }

    // Called after the first history load, whether it succeeds or fails, so connection tracking
    // starts only once some history is shown.
    private fun reconnectChat() {
        subscribeConnectionStatus()
    }

    // Reached from a failed upload call and from a FAILED upload state. It saves status 2 on the
    // io thread and marks the adapter item failed.
    private fun onUploadFailed(messageId: String){
        logChat("UPLOAD ERROR $messageId")
        addDisposable(chatMessagesRepository.updateStatus(messageId, 2).subscribeOn(Schedulers.io()).subscribe())
        chatAdapter.setMessageFailed(messageId)
        chatAnalyticsManager.trackScreenShown()
    }

    // Used for own kind-two messages from event 200. If the adapter held an item with this real
    // id, it returns that item's local id. The local entity is deleted and then the server copy is
    // stored; andThen keeps that order. The message is then added as a new item and the list
    // scrolls to it.
    private fun handleIncomingMessage(message: ChatMessage) {
        chatAdapter.removeMessageByRealId(message.id)?.let { localId ->
            addDisposable(
                chatMessagesRepository.deleteEntity(localId)
                    .andThen(chatMessagesRepository.storeMessage(message, currentChat.name))
                    .subscribeOn(Schedulers.io())
                    .subscribe { }
            )
        }
        chatAdapter.addMessage(chatMessageToAdapterConverter.convertMessage(message, true))
        viewHolder.scrollToTop(true)
    }

    // Marks the chat read, then loads history. Below 150 unreads it uses loadInitialPage (cache,
    // then network); otherwise it uses loadLatestMessages (network only). Example: 20 unreads
    // takes the cached path; 150 takes the latest-only path. Either outcome starts connection
    // tracking.
    private fun loadUnreadMessages() {
        addDisposable(
            chatMessagesRepository.markChatRead(currentChat.name)
                .andThen(if (currentChat.unreadsCount < UNREAD_MARKER_LIMIT) loadInitialPage() else loadLatestMessages())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ reconnectChat() }, { reconnectChat() })
        )
    }

    // For 1 to 149 unreads it highlights the last unread message and turns on the separator. If no
    // position was saved, it scrolls to unreadsCount - 1. Example: 5 unreads scrolls to position
    // 4, the oldest unread, since the newest is at 0. Any other count hides the separator. The
    // query is cleared in both cases.
    private fun updateUnreadMarker(unreadsCount: Int, lastUnreadMessageId: String?) { if (unreadsCount > GONE && unreadsCount < UNREAD_MARKER_LIMIT) {
        chatAdapter.setSelectedMessageId(lastUnreadMessageId)
    if (!hasUnreadMessages()) {
    viewHolder.scrollToPosition(unreadsCount - 1)
    }
    setAdapterLoading(true)
    } else {
    chatAdapter.setShowUnreadsSeparator(false)
    }
    clearChatState()
    }

    // Text send path. A local entity of type 1 is saved and shown first. The message is then
    // published with its localId in the payload, so the server echo can replace the local item in
    // addMessage. Success sets status 0 on the local id; failure saves status 2 and marks the item
    // failed.
    private fun sendTextMessage(text: String, currentChatName: String, chatType: Int) {
        if (chatAdapter.isShowUnreadsSeparator()) setAdapterLoading(false)
        val entity = ChatMessageFactory.createLocalMessage(currentChatName, text, 1, null, null, null)
        addDisposable(chatMessagesRepository.saveEntity(entity).subscribeOn(Schedulers.io()).subscribe { })
        addMessage(entity.toChatMessage(), false, true)

        val startTime = SystemClock.elapsedRealtime()
        val sendObservable = chatBackendFacade.publishMessage(
            currentChatName,
            1,
            text,
            mapOf("localId" to entity.localMessageId)
        ).observeOn(AndroidSchedulers.mainThread())
        ChatUpdatesSubscriber.subscribe(
            sendObservable,
            {
                // The duration runs from just after the local item was shown until the publish
                // result reaches the main thread.
                chatAnalyticsManager.trackMessageSent(currentChatName, chatType, "text", SystemClock.elapsedRealtime() - startTime)
                chatAnalyticsManager.trackTextMessageSent(currentChatName, chatType)
                chatAdapter.setMessageStatus(entity.localMessageId, 0)
            },
            {
                entity.status = 2
                // subscribeLogged comes from RxErrorLogger, which this with block puts in scope,
                // so errors from the save are logged rather than dropped.
                with(RxErrorLogger) {
                    chatMessagesRepository.saveEntity(entity).subscribeOn(Schedulers.io()).subscribeLogged()
                }
                chatAnalyticsManager.trackMessageSendFailed()
                chatAdapter.setLocalMessageFailed(entity.localMessageId)
            }
        )
    }

    // Requests the page ending at the newest message by starting from Long.MAX_VALUE. The page is
    // prepended, the list scrolls to 0, and the unread marker is placed afterwards.
    private fun loadLatestMessages(): Observable<ChatMessagesResponse> {
        return chatPaginationController.loadOlder(Long.MAX_VALUE).switchMap { result ->
            createResponseObservable(result).subscribeOn(AndroidSchedulers.mainThread())
        }.doOnNext { updateUnreadAfterLoad(it) }
    }

    // Treats the response as newest first, so the last unread is at index unreadsCount - 1.
    // Example: 3 unreads gives messages[2].id. 0 unreads gives getOrNull(-1), which is null.
    private fun updateUnreadAfterLoad(response: ChatMessagesResponse) {
        val unreadsCount = currentChat.unreadsCount
        updateUnreadMarker(unreadsCount, response.messages.getOrNull(currentChat.unreadsCount - 1)?.id)
    }

    // Gives the pagination controller the chat name, the last message time (passed twice) and the
    // RecyclerView. From then on it emits older and newer pages on its own, and the two
    // subscriptions below add them to the adapter.
    private fun bindMessageStreams() {
        val messagesView: View = viewHolder.view.findViewById(R.id.rvMessages)
        chatPaginationController.start(currentChat.name, currentChat.lastMessage?.timestamp, currentChat.lastMessage?.timestamp, messagesView as RecyclerView)
        // Older pages are appended and newer ones prepended. switchMap drops an in-flight page
        // when a new request arrives, and errors are ignored.
        addDisposable(chatPaginationController.olderMessages.observeOn(AndroidSchedulers.mainThread()).switchMap { data -> emitWithPaging(data).observeOn(AndroidSchedulers.mainThread()) }.subscribeSafely({ }, { }))
        addDisposable(chatPaginationController.newerMessages.observeOn(AndroidSchedulers.mainThread()).switchMap { data -> createNetObservable(data).observeOn(AndroidSchedulers.mainThread()) }.subscribeSafely({ }, { }))
    }

    private fun subscribeConnectionStatus() {
        reconnectStatusSubscription.safeDispose()
        // distinctUntilChanged means handleConnectionStatus runs only when the status value
        // changes. A repeated 2 does not reload again.
        reconnectStatusSubscription = chatConnectionManager.observeConnectionState().distinctUntilChanged().subscribe { handleConnectionStatus(it) }
    }

    // Uses a 300-message page when a last-visible id is saved, 150 otherwise. A non-empty cached
    // page gets stale statuses reset, is shown and scrolled. An empty cached page passes through
    // unchanged. Both then go to fetchOlderPage, which needs to know whether the cache was empty.
    private fun loadInitialPage(): Observable<ChatMessagesResponse> {
        val cachedSize = if (hasUnreadMessages()) HISTORY_PAGE_SIZE else DEFAULT_PAGE_SIZE
        return chatPaginationController.loadAround(Long.MAX_VALUE, cachedSize).switchMap { cached ->
            if (cached.messages.isNotEmpty()) {
                resetStaleStatuses(cached.messages)
                createObservableResponse(cached).subscribeOn(AndroidSchedulers.mainThread())
            } else {
                Observable.just(cached)
            }
        }.switchMap { result ->
            fetchOlderPage(cachedSize, result)
        }
    }

    // Network page ending at the newest message. With an empty cache the page is prepended as is.
    // Otherwise the cached range already in the adapter is replaced by the network items. The page
    // after `down` is then loaded and merged. Example: a 30-message page with up = 1000 also loads
    // the page before 999, which is appended before the merge result is emitted.
    private fun fetchOlderPage(pageSize: Int, cachedResponse: ChatMessagesResponse): Observable<ChatMessagesResponse> {
        return chatPaginationController.loadOlder(Long.MAX_VALUE, pageSize)
            .switchMap { netResponse ->
                val page = if (cachedResponse.messages.isEmpty()) {
                    createResponseObservable(netResponse)
                } else {
                    createCachedObservable(cachedResponse, netResponse)
                }
                page.subscribeOn(AndroidSchedulers.mainThread())
            }
            .switchMap { netResponse ->
                loadPageAfter(netResponse.down?.plus(1L)).switchMap { downResponse ->
                    // A short page is topped up with the previous page before merging
                    if (netResponse.messages.size < 50) {
                        loadPageBefore(netResponse.up?.minus(1L)).map { netResponse.mergeMessages(downResponse) }
                    } else {
                        Observable.just(netResponse.mergeMessages(downResponse))
                    }
                }
            }
            .doOnNext { updateUnreadAfterLoad(it) }
            .subscribeOn(Schedulers.io())
    }

    // Status 2 reloads the chat header and resubscribes to updates. After a drop (reconnecting)
    // with an adapter present, it also refetches the messages near the bottom. Statuses 0 and 3
    // mark reconnecting and drop the live subscriptions. Any other status only drops them.
    // Example: 0 then 2 refetches messages, while 1 then 2 does not.
    private fun handleConnectionStatus(connectionStatus: Int?) {

        logChat("ChatList connectionStatus: $connectionStatus")

        if (connectionStatus == 2) {
            loadChatWith(currentChat.name, { chatScreenUiBinder.bindChat(it) }, { })
            subscribeToUpdates()
            if (reconnecting && ::chatAdapter.isInitialized) {
                loadMessagesNearBottom()
            }
            reconnecting = false
        } else {
            if (connectionStatus == 0 || connectionStatus == 3) {
                reconnecting = true
                subscriptions.clear()
            } else {
                subscriptions.clear()
            }
        }
    }

    // Despite the name, this only toggles the adapter's unread separator and refreshes the
    // highlighted item.
    private fun setAdapterLoading(isLoading: Boolean) {
        chatAdapter.setShowUnreadsSeparator(isLoading)
        chatAdapter.notifyHighlightedChanged()
    }

    // Changes the cached messages in place before they are shown. An own kind-two message with
    // status 3 that is not among the ids chatMediaController is uploading gets status 2.
    private fun resetStaleStatuses(messages: List<ChatMessage>) {
        val uploadingIds = chatMediaController.uploadingMessageIds()
        messages.forEach { message ->
            if (message.isOwnMessage && message.isKindTwoMessage && message.status == 3 && !uploadingIds.contains(
                    message.id
                )
            ) {
                message.status = 2
            }
        }
    }

    // The filter passes only status 2 while chatLoadedFromArgs is true. onPartialConnection clears
    // that flag, so at most one load happens per applyChatArguments call.
    private fun openChat(chatName: String) {
        connectionStatusSubscription.safeDispose()
        connectionStatusSubscription =
            chatConnectionManager.observeConnectionState().distinctUntilChanged().filter { connectionStatus ->
                connectionStatus == 2 && chatLoadedFromArgs
            }.subscribe { onPartialConnection(chatName, it) }
    }

    // Returns the adapter index of the saved last-visible message. Both a missing saved id and an
    // id not found in the adapter (NO_POSITION, -1) give 0, the newest item.
    private fun getLastReadPosition(): Int {
        var position = if (chatScreenViewModel.lastVisibleMessageId != null) {
            chatAdapter.indexOfMessage(chatScreenViewModel.lastVisibleMessageId!!)
        } else 0
        if (position == RecyclerView.NO_POSITION) position = 0
        return position
    }

    // True whenever a last-visible id was saved, whatever the chat's unread count.
    private fun hasUnreadMessages() = chatScreenViewModel.lastVisibleMessageId != null

    // Clears first because onResume and handleConnectionStatus both call this. Without the clear,
    // repeated calls would stack duplicate event subscriptions and every message would be handled
    // more than once.
    private fun subscribeToUpdates() {
        subscriptions.clear()
        chatBackendFacade.subscribeChatUpdates(currentChat.name).observeOn(AndroidSchedulers.mainThread()).subscribeSafely(
            { onChatUpdated(it) }, { logChatEventError(it) }
        ).addTo(subscriptions)
        chatListManager.observeChatUpdates().filter { isRelevantListUpdate(it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeSafely(
                { applyListUpdate(it) }, { }
            ).addTo(subscriptions)
    }

    // Lets through deletions of this chat and update events that contain this chat.
    // applyListUpdate relies on the second case to find the chat in the list.
    private fun isRelevantListUpdate(event: ChatsListUpdatesEvent): Boolean {
        if (event.isDeleteEvent && currentChat.name == event.chatName) {
            return true
        }
        if (event.isUpdate() && event.containsChat(currentChat.name)) {
            return true
        }
        return false
    }

    // Newer page starting at timeStamp. createNetObservable prepends it on the main thread while
    // loading runs on io.
    private fun loadPageAfter(timeStamp: Long?): Observable<ChatMessagesResponse> {
        return chatPaginationController.loadNewer(timeStamp).switchMap { response ->
            createNetObservable(response).subscribeOn(AndroidSchedulers.mainThread())
        }.subscribeOn(Schedulers.io())
    }

    // lastSeen 0 stands for online. Offline stores the current wall-clock time. The header is then
    // redrawn with the true flag.
    private fun setUserOnline(isOnline: Boolean) {
        if (isOnline) {
            currentChat.user?.lastSeen = GONE.toLong()
        } else {
            currentChat.user?.lastSeen = System.currentTimeMillis()
        }

        chatScreenUiBinder.setChatInfo(currentChat, true)
    }

    // Older page ending at timeStamp. emitWithPaging appends it and updates hasMoreUp.
    private fun loadPageBefore(timeStamp: Long?): Observable<ChatMessagesResponse> {
        return chatPaginationController.loadOlder(timeStamp).switchMap { result ->
            emitWithPaging(result).subscribeOn(AndroidSchedulers.mainThread())
        }.subscribeOn(Schedulers.io())
    }

    // The adapter work runs on subscription. Callers subscribe on the main thread, so the adapter
    // is only changed there. It scrolls to the saved position if one exists, otherwise to the
    // newest item.
    private fun createObservableResponse(messagesResponse: ChatMessagesResponse): Observable<ChatMessagesResponse> {
        return Observable.create { it: ObservableEmitter<ChatMessagesResponse> ->
            chatAdapter.prependMessages(chatMessageToAdapterConverter.convertMessages(messagesResponse.messages, true))
            if (hasUnreadMessages()) {
                val last = getLastReadPosition()
                viewHolder.scrollToPosition(last)
            } else {
                viewHolder.scrollToPosition(0)
            }
            it.onNext(messagesResponse)
            it.onComplete()
        }
    }

    // Same prepend as createObservableResponse, but it always scrolls to the newest item and also
    // records hasMoreDown from the response.
    private fun createResponseObservable(messagesResponse: ChatMessagesResponse): Observable<ChatMessagesResponse> {
        return Observable.fromCallable {
            chatAdapter.prependMessages(chatMessageToAdapterConverter.convertMessages(messagesResponse.messages, true))
            viewHolder.scrollToPosition(0)
            chatPaginationController.setHasMoreDown(messagesResponse.hasMoreDown())
            messagesResponse
        }
    }

    // With everything loaded it simply reloads the latest page. Otherwise it checks how many items
    // lie past the last visible one. Example: itemCount 200 with the last visible at 170 leaves
    // 30, fewer than 50, so the page older than the oldest time is appended. At 120 visible it
    // loads newer than the first time instead.
    private fun loadMessagesNearBottom() {
        if (chatAdapter.isFullyLoaded()) {
            addDisposable(loadLatestMessages().subscribe({ }, { }))
            return
        }
        val layoutManager = viewHolder.messagesRecyclerView.layoutManager as LinearLayoutManager
        if (chatAdapter.itemCount - layoutManager.findLastVisibleItemPosition() < NEAR_BOTTOM_THRESHOLD) {
            addDisposable(
                loadPageBefore(chatAdapter.getLastTimestamp()?.minus(1L))
                    .doOnSubscribe { chatPaginationController.setHasMoreDown(true) }
                    .subscribe({ }, { })
            )
            return
        }
        addDisposable(
            loadPageAfter(chatAdapter.getFirstTimestamp() + 1L)
                .doOnSubscribe { chatPaginationController.setHasMoreUp(true) }
                .subscribe({ }, { })
        )
    }

    private fun createCachedObservable(
        cachedResponse: ChatMessagesResponse,
        netResponse: ChatMessagesResponse
    ): Observable<ChatMessagesResponse> {
        // Defers the merge until subscription, so the adapter is only changed on the scheduler the
        // caller chooses (the main thread in fetchOlderPage).
        return Observable.fromCallable {
            mergeCachedMessages(cachedResponse, netResponse)
        }
    }

    // Replaces the adapter items between the first and last cached ids with the network items, so
    // the cached copy already shown is swapped rather than duplicated. fetchOlderPage calls this
    // only with a non-empty cache, and an empty one reaches assertFail.
    private fun mergeCachedMessages(
        cachedResponse: ChatMessagesResponse,
        netResponse: ChatMessagesResponse
    ): ChatMessagesResponse {
        if (cachedResponse.messages.isEmpty()) {
            assertFail("cachedResponse shouldn't be empty here")
        } else {
            val firstId = cachedResponse.messages.first().id
            val lastId = cachedResponse.messages.last().id
            val items = chatMessageToAdapterConverter.convertMessages(netResponse.messages, true)
            chatAdapter.replaceMessages(firstId, lastId, items)
        }
        chatPaginationController.setHasMoreDown(netResponse.hasMoreDown())
        return netResponse
    }

    // Wraps storeAndEmitNet so the adapter change runs when the observable is subscribed.
    private fun createNetObservable(messagesResponse: ChatMessagesResponse): Observable<ChatMessagesResponse> {
        return Observable.create { emitter ->
            storeAndEmitNet(messagesResponse, emitter)
        }
    }

    private fun storeAndEmitNet(
        response: ChatMessagesResponse,
        emitter: ObservableEmitter<ChatMessagesResponse>
    ) {
        // An own kind-two message may already be in the adapter under its real id. Removing it
        // first keeps the prepended page from showing it twice.
        response.messages.forEach { message ->
            if (message.isOwnMessage && message.isKindTwoMessage) {
                chatAdapter.removeMessageByRealId(message.id)
            }
        }
        chatAdapter.prependMessages(
            chatMessageToAdapterConverter.convertMessages(
                response.messages,
                true
            )
        )
        // hasMoreDown comes from the response, so the controller stops asking for newer pages once
        // the server reports no more.
        chatPaginationController.setHasMoreDown(response.hasMoreDown())
        emitter.onNext(response)
        emitter.onComplete()
    }

    private fun openUserProfile(userId: String) {
        // Only the id is set on the User passed to navigation.
        val user = User().apply { id = userId }
        rootNavigationController.openProfile(user)
    }

    // Wraps emitAndMark so the append runs when the observable is subscribed.
    private fun emitWithPaging(
        messagesResponse: ChatMessagesResponse, initialLoad: Boolean = false
    ): Observable<ChatMessagesResponse> {
        return Observable.create { emitter ->
            emitAndMark(messagesResponse, emitter)
        }
    }

    private fun emitAndMark(
        response: ChatMessagesResponse,
        emitter: ObservableEmitter<ChatMessagesResponse>
    ) {
        chatAdapter.appendMessages(
            chatMessageToAdapterConverter.convertMessages(
                response.messages,
                true
            )
        )
        // hasMoreUp comes from the response, so the controller stops asking for older pages at the
        // start of the history.
        chatPaginationController.setHasMoreUp(response.hasMoreUp())
        emitter.onNext(response)
        emitter.onComplete()
    }

    // Used for event 206, whose id may be null; a null id changes nothing. The adapter item is
    // removed first, then the stored row is deleted on io.
    private fun removeMessageById(messageId: String?) {
        if (messageId == null) return
        chatAdapter.removeMessage(messageId)
        addDisposable(
            chatMessagesRepository.deleteMessages(listOf(messageId)).subscribeOn(Schedulers.io())
                .subscribe()
        )
    }

    private fun clearChatState(){chatScreenViewModel.clearQuery()}

    // Tries the local repository when the network fetch failed. On a second failure it falls back
    // to applyChatArguments, which waits for a connection.
    private fun loadChatFromArgs(chatName: String, args: Bundle) {
        chatsRepository.getChat(chatName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).let {
            ChatUpdatesSubscriber.subscribe(it, { chat -> onChatFromArgs(chat) }, { applyChatArguments(args) })
        }
    }

    private fun onChatFromArgs(chat: Chat){
        currentChat = chat
        bindChat()
    }

    // Teardown runs only once per bindChat. chatBound is cleared first, so a second detach returns
    // early. saveCurrentDraft runs before chatAdapter.clear, because it reads an adapter item. The
    // flags are reset so the next attach starts clean, and errors from the final mark-read are
    // discarded by onErrorComplete.
    override fun detach() {
        super.detach()
        if (!chatBound) {
            return
        }
        chatBound = false

        val currentChat = currentChat

        uploadFileToChatViewModel.removeActiveChat(currentChat.name)

        chatScreenUiBinder.detach()
        chatPaginationController.stop()
        saveCurrentDraft()
        connectionStatusSubscription?.safeDispose()
        reconnectStatusSubscription.safeDispose()
        chatAdapter.clear()
        chatNotificationsHandler.onChatClosed(currentChat.name)
        inAppInviteNotificationsController.unsuppressChat(currentChat.name)
        timeInfoViewController.detach()
        lifecycle.removeObserver(lifecycleObserver)
        subscriptions.clear()
        scrollToBottomViewController.detach()
        connectionStatusPresenter.unbind()

        // removeConsumer balances the addConsumer call in attach.
        with(chatConnectionManager) {
            removeConsumer()
            logChat("Unsubscribe from updates, detach()")
            chatBackendFacade.unsubscribeChatUpdates(currentChat.name)
        }

        reconnecting = false
        pendingResume = false
        chatLoadedFromArgs = false
        chatMessagesRepository.markChatRead(currentChat.name).subscribeOn(Schedulers.io()).onErrorComplete().subscribe()
    }

    // Picks one of four paths. No chat in the arguments exits. A chat already held is rebound and
    // refreshed. A parcelled chat is bound at once and then refreshed. A name alone is fetched
    // first, with a loading state. Example: reopening with a chat already held skips the argument
    // parsing.
    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)


        chatConnectionManager.addConsumer()
        viewHolder = ChatInputHolder(view, appExperimentsHelper)
        chatScreenUiBinder.attach(viewHolder)
        rateTestViewHolder = RateTestViewHolder(view)
        timeInfoViewController.attach(view)
        val status = view.findViewById<View>(R.id.viewConnectionStatus)
        connectionStatusPresenter.bind(status)
        // args.get returns null for an absent key, so these flags only test whether each key is
        // present.
        val hasExtra = args.get(PARAM_CHAT) != null
        val hasChatName = args.get(PARAM_CHAT_NAME) != null
        val startTime = SystemClock.elapsedRealtime()

        when {
            !hasExtra && !hasChatName -> {
                assertFail("No chat provided in args")
                rootNavigationController.exit()
            }

            ::currentChat.isInitialized -> {
                // A chat is already held from an earlier attach, so it is rebound before the
                // refreshed copy arrives.
                bindChat()
                loadChatWith(
                    currentChat.name,
                    { onChatLoadedInit(startTime, it) },
                    { chatAnalyticsManager.trackNewChatStarted() })
            }

            hasExtra -> {
                // The parcelled chat is bound immediately; loadChatWith then replaces it with the
                // server copy.
                currentChat = args.getParcelable<Chat>(PARAM_CHAT)!!
                bindChat()
                loadChatWith(
                    currentChat.name,
                    { onChatLoadedFromArgs(startTime, it) },
                    { chatAnalyticsManager.trackNewChatStarted() })
            }

            else -> {
                // Only the error handling depends on this flag: a chat opened from a link that
                // does not exist sends the user to the menu.
                val fissionFromExternalLink = args.getBoolean(PARAM_CHAT_FROM_LINK, false)
                fetchChatById(startTime, args, fissionFromExternalLink)
            }
        }
    }

    // Replaces the chat with the server copy and reports the load time. A null mutedUntil is
    // reported as 0.
    private fun onChatLoadedInit(startTime: Long, chat: Chat) {
        currentChat = chat
        chatScreenUiBinder.bindChat(chat)

        val loadDuration = SystemClock.elapsedRealtime() - startTime
        chatAnalyticsManager.trackChatMuted(
            chat.name,
            chat.type,
            chat.mutedUntil ?: GONE.toLong(),
            loadDuration
        )
    }

    // Same as onChatLoadedInit, for the parcelled-chat path of attach.
    private fun onChatLoadedFromArgs(startTime: Long, chat: Chat) {
        currentChat = chat
        chatScreenUiBinder.bindChat(chat)

        val loadDuration = SystemClock.elapsedRealtime() - startTime
        chatAnalyticsManager.trackChatMuted(
            chat.name,
            chat.type,
            chat.mutedUntil ?: GONE.toLong(),
            loadDuration
        )
    }

    // The chat was unknown until now, so it is bound here for the first time and the loading state
    // started in fetchChatById is hidden.
    private fun onChatFetched(startTime: Long, chat: Chat) {
        currentChat = chat
        bindChat()
        viewHolder.hideLoading()
        chatScreenUiBinder.bindChat(chat)

        val loadDuration = SystemClock.elapsedRealtime() - startTime
        chatAnalyticsManager.trackChatMuted(
            chat.name,
            chat.type,
            chat.mutedUntil ?: GONE.toLong(),
            loadDuration
        )
    }

    // A WampException for a chat opened from a link shows the not-exist text and goes to the feed
    // menu. Any other error shows a toast and retries from the local repository.
    private fun onAttachErrorHandler(error: Throwable, isFromLink: Boolean, args: Bundle) {
        chatAnalyticsManager.trackNewChatStarted()
        viewHolder.hideLoading()

        if (error is WampException && isFromLink) {
            viewHolder.showError(null, STRING_RES_CHAT_NOT_EXIST, true)
            rootNavigationController.toMenu(rootMenuItemProvider.getFeedType())
        } else {
            viewHolder.showError(error, asToast = true)
            loadChatFromArgs(args.get(PARAM_CHAT_NAME) as String, args)
        }
    }

    private fun fetchChatById(startTime: Long, args: Bundle, fissionFromExternalLink: Boolean) {
        viewHolder.showLoading()
        val name = args.get(PARAM_CHAT_NAME) as String
        // ChatUpdatesSubscriber.subscribe returns the subscription, which addDisposable keeps so
        // the fetch can be disposed with the presenter.
        chatBackendFacade.getChat(name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .let {
                addDisposable(
                    ChatUpdatesSubscriber.subscribe(
                        it,
                        { chat -> onChatFetched(startTime, chat) },
                        { error -> onAttachErrorHandler(error, fissionFromExternalLink, args) })
                )
            }
    }

    // Creates the adapter before anything that uses it, including bindMessageStreams and the
    // adapter event streams. The lifecycle observer is added only after the adapter exists.
    // Blocked users are loaded last because onMessagesLoaded starts the history load.
    private fun bindChat() {
        chatBound = true
        chatScreenUiBinder.bindInputs(ChatType.fromValue(currentChat.type))
        chatNotificationsHandler.onChatOpened(currentChat.name)
        chatNotificationsHandler.onChatBound(currentChat.name)
        inAppInviteNotificationsController.suppressChat(currentChat.name)
        uploadFileToChatViewModel.addActiveChat(currentChat.name)
        observeUploads()

        val chatType = ChatType.fromValue(currentChat.type)
        // Passed to the adapter as its isOwner flag. Its value is whatever canSendFiles returns
        // for the chat type.
        val isOwner = newChatCriterion.canSendFiles(ChatType.fromValue(currentChat.type))
        chatAdapter = ChatMessagesAdapter(
            chatType,
            timeInfoAnimationDirector,
            chatGarlaVelContentBinder,
            chatGarlaVelMediaLoader,
            chatMessagesLinksBinder,
            chatMediaBinder,
            chatMessageItemContextMenuPresenterProvider,
            antispamManager,
            false,
            isOwner,
            appFeaturesHelper
        )
        viewHolder.setChatAdapter(chatAdapter)
        scrollToBottomViewController.attach(viewHolder.scrollToBottomFab, viewHolder.messagesRecyclerView)
        chatScreenUiBinder.setChatInfo(
            currentChat,
            false
        )
        bindMessageStreams()
        addDisposable(chatToolbarPresenter.getNavigationEvents().subscribe { setAdapterLoading(false) })
        // Each textChanges emission is sent as a text message. sendClicks open the media picker,
        // and each picked item goes to sendLocalMedia.
        addDisposable(chatScreenUiBinder.textChanges.subscribe {
            sendTextMessage(it, currentChat.name, currentChat.type)
        })
        addDisposable(chatScreenUiBinder.sendClicks.subscribe { chatMediaController.openMediaPicker() })
        addDisposable(chatMediaController.mediaSelections.subscribe { localMediaData ->
            sendLocalMedia(localMediaData, currentChat.name, currentChat.type)
        })
        // For a local media item the stored row is deleted by its remoteId when set, otherwise by
        // its own id.
        addDisposable(chatAdapter.deleteMessages.subscribe({ item ->
            chatAdapter.removeMessage(item.id)
            val messageId = if (item is LocalMediaMessage) {
                item.remoteId ?: item.id
            } else {
                item.id
            }
            chatMessagesRepository.deleteEntity(messageId).subscribeOn(Schedulers.io()).subscribe()
        }, { }))
        // Retry removes the failed item and its stored row, then sends again as a new local
        // message. A media item is retried only while its local uri exists, and a missing width or
        // height becomes 0.
        addDisposable(chatAdapter.retryMessages.subscribe { item ->
            chatAdapter.removeMessage(item.id)
            if (item is LocalMessage) {
                chatMessagesRepository.deleteEntity(item.id).subscribeOn(Schedulers.io()).subscribe()
                sendTextMessage(item.text, currentChat.name, currentChat.type)
            } else if (item is LocalMediaMessage) {
                if (item.localUri != null) {
                    chatMessagesRepository.deleteEntity(item.remoteId ?: item.id).subscribeOn(Schedulers.io()).subscribe()
                    val uri = Uri.parse(item.localUri)
                    val localMediaData = LocalMediaData(uri, item.width ?: 0, item.height ?: 0)
                    sendLocalMedia(localMediaData, currentChat.name, currentChat.type)
                }
            }
        })
        addDisposable(chatAdapter.retryClicks.subscribe { item ->
            setAdapterLoading(false)
            if (item is LocalMediaMessage) {
                val mediaType = item.files.firstOrNull()?.type
                chatMediaController.openMedia(item.files.firstOrNull()?.url, mediaType, item.localUri)
            } else if (item is MediaMessage) {
                val mediaType = item.files.firstOrNull()?.type
                chatMediaController.openMedia(item.files.firstOrNull()?.url, mediaType)
            }
        })
        addDisposable(chatAdapter.messageIdClicks.subscribe { openUserProfile(it) })
        // switchMap drops a pending unblock if the button is pressed again. The !! requires the
        // chat to have a user. Success refreshes the blocked list and shows the send panel.
        addDisposable(viewHolder.unblockUserClicks
            .switchMap {
                GarlaVelRestRequestRx.Users.unblockProfileRx(currentChat.user!!.id).subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafely({
                blockedUsersProvider.refresh()
                viewHolder.showSendPanel()
            }))
        // Chats emitted by the event bus replace currentChat, and the header is redrawn.
        addDisposable(chatUpdatesProvider.chats.observeOn(AndroidSchedulers.mainThread()).subscribe { chat ->
            currentChat = chat
            chatScreenUiBinder.setChatInfo(chat, true)
        })
        chatScreenUiBinder.setChatInfo(currentChat, false)
        lifecycle.addObserver(lifecycleObserver)
        // A refresh is requested only when the list is not loaded yet. The stream below still
        // delivers the current list to onMessagesLoaded.
        if (!blockedUsersProvider.isBlockedUsersLoaded()) {
            blockedUsersProvider.refresh()
        }

        // Loading states are skipped and an identical list is not delivered twice, so the history
        // is not reloaded for a repeated list.
        addDisposable(
            blockedUsersProvider.observable
                .filter { !Resource.isLoading(it) }
                .distinctUntilChanged { l, r -> sameMessageList(l, r) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { messagesResource -> onMessagesLoaded(messagesResource) }
        )

        // Each accept click shows loading and asks the server to accept. Success hides loading,
        // shows the send panel and emits the chat name on the event bus.
        viewHolder.getAcceptClicks()
            .switchMap {
                viewHolder.showLoading()
                chatBackendFacade.acceptChatInvite(currentChat.name).subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .let { addDisposable(ChatUpdatesSubscriber.subscribe(it, { onInviteAccepted() }, { error -> onChatLoadError(error) })) }

        // Joining shows loading until the server answers, then shows the send panel. Errors go to
        // onChatLoadError.
        viewHolder.getJoinClicks()
            .switchMap {
                viewHolder.showLoading()
                chatBackendFacade.joinChat(currentChat.name).subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .let {
                addDisposable(ChatUpdatesSubscriber.subscribe(it, {
                    viewHolder.hideLoading()
                    viewHolder.showSendPanel()
                }, { error -> onChatLoadError(error) }))
            }

        // A successful decline emits the chat name and pops back through the chat screen tag.
        viewHolder.getDeclineClicks()
            .switchMap {
                chatBackendFacade.declineInvite(currentChat.name).subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .let {
                addDisposable(ChatUpdatesSubscriber.subscribe(it, {
                    chatUpdatesProvider.emitChatName(currentChat.name)
                    rootNavigationController.backToKeysAndPop(SCREEN_CHAT)
                }, { error -> viewHolder.showError(error) }))
            }
    }

    // The resource data is read as a list of blocked user ids. Each new list clears the adapter. A
    // direct chat whose partner is blocked shows the unblock panel and loads no history. In every
    // other case the unread history is loaded again.
    private fun onMessagesLoaded(messagesResource: Resource<*>){
        @Suppress("UNCHECKED_CAST")
        val blockedIds = messagesResource.data as List<String>? ?: emptyList()
        chatAdapter.setUserIds(blockedIds)
        chatAdapter.clear()
        if (currentChat.isDirect) {
            val ids: Iterable<String?> = blockedIds
            if (ids.contains(currentChat.user?.id)) {
                chatScreenUiBinder.setKeyboardRequested(true)
                viewHolder.showUnblockUser()
            } else {
                chatScreenUiBinder.setKeyboardRequested(false)
                viewHolder.showSendPanel()
                loadUnreadMessages()
            }
            return
        }
        loadUnreadMessages()
    }

    private fun onInviteAccepted(){
        viewHolder.hideLoading()
        viewHolder.showSendPanel()
        chatUpdatesProvider.emitChatName(currentChat.name)
    }

    private fun onChatLoadError(error: Throwable) {
        viewHolder.hideLoading()
        viewHolder.showError(error)
    }

    // Runs on the first connected status after applyChatArguments. It clears the flag so
    // openChat's filter blocks further loads, then binds the chat once it arrives.
    private fun onPartialConnection(chatName: String, partial: Int?){
        logChat("Chat screen connectionStatus (partial attach listener): $partial")
        chatLoadedFromArgs = false
        loadChatWith(chatName, { attachChat(it) }, { })
    }

    private fun attachChat(chat: Chat){
        currentChat = chat
        bindChat()
        chatScreenUiBinder.bindChat(chat)
    }

    // 200 carries a message: own kind-two messages go to handleIncomingMessage, all others to
    // addMessage. 201 and 202 set the partner online and offline. 203 and 206 handle removal. 204
    // and 205 redraw the frozen state. Other types are only logged.
    private fun onChatUpdated(event: ChatUpdatedEvent) {
        logChat("On new Chat event: ${event.type}")
        when (event.type) {
            200 -> {
                val message = event.message!!
                if (message.isOwnMessage && message.isKindTwoMessage) {
                    handleIncomingMessage(message)
                } else {
                    addMessage(message)
                }
            }
            201, 202 -> setUserOnline(event.type == 201)

            203 -> onMessageRemoved(event.messageId!!)

            204 -> chatScreenUiBinder.bindFrozenState(currentChat)

            205 -> chatScreenUiBinder.bindFrozenState(currentChat)

            206 -> removeMessageById(event.messageId)
        }
    }

    private fun logChatEventError(error: Throwable) {
        logChat("error in chat event $error")
    }

    // The chat-name filter reads currentChat on each emission, so it follows the chat when
    // currentChat is replaced.
    private fun observeUploads(){
        addDisposable(
            chatMediaController.uploadStates
                .filter { it.chatName == currentChat.name }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSafely({ onUploadProgress(it) })
        )
    }

    // Only the FAILED status changes anything. Without an error description, the generic error
    // string is shown.
    private fun onUploadProgress(state: UploadState){
        logChat("Upload in progress $state")
        when (state.status) {
            FAILED -> {
                viewHolder.showMessage(state.errorDescription ?: viewHolder.context2.getString(R.string.error_webapps_general))
                onUploadFailed(state.messageId)
            }
        }
    }

    // Network fetch on io with the result delivered on the main thread. The subscription is kept
    // through addDisposable.
    private fun loadChatWith(
        chatName: String, onSuccess: (Chat) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        chatBackendFacade.getChat(chatName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .let { addDisposable(ChatUpdatesSubscriber.subscribe(it, { chat -> onSuccess(chat) }, { error -> onError(error) })) }
    }

    // localId here is the id that sendLocalMedia passes in after the save. Errors from the upload
    // call go to onUploadFailed.
    private fun uploadMediaMessage(
        localId: String,
        uri: Uri,
        chatName: String,
        chatType: Int,
        startTime: Long
    ) {
        addDisposable(
            chatMediaController.upload(localId, chatName, chatType, uri, startTime)
                .subscribe({ }, { onUploadFailed(localId) })
        )
    }

    // A deletion pops every chat-related screen. An update must contain this chat, which
    // isRelevantListUpdate guarantees; otherwise the !! throws. The chat is then replaced and the
    // header redrawn.
    private fun applyListUpdate(update: ChatsListUpdatesEvent) {
        if (update.isDeleteEvent) {
            logChat("Chat deleted while in")
            rootNavigationController.backToKeysAndPop(
                SCREEN_CHAT_MANAGEMENT,
                SCREEN_CHAT_MEMBERS,
                SCREEN_CHAT_SETTINGS,
                SCREEN_CHAT
            )
            return
        }

        val updated =
            (update.chatList ?: emptyList()).firstOrNull { chat -> chat.name == currentChat.name }!!

        currentChat = updated
        chatScreenUiBinder.bindChat(updated)
        chatScreenUiBinder.setChatInfo(updated, true)
    }

    companion object {
        private const val PARAM_CHAT = "PARAM_CHAT"
        private const val PARAM_CHAT_NAME = "PARAM_CHAT_NAME"
        private const val PARAM_CHAT_TITLE = "PARAM_CHAT_TITLE"
        private const val PARAM_CHAT_FROM_LINK = "PARAM_CHAT_FROM_LINK"
        private const val STRING_RES_CHAT_NOT_EXIST = R.string.messenger_open_chat_does_not_exist
        /**
         * Compared with UploadState.status in onUploadProgress.
         */
        private const val FAILED = 2

        private const val GONE = 0
        /**
         * Unread counts from 1 up to 149 get a marker and the cached load; 150 or more take the
         * latest-only load.
         */
        private const val UNREAD_MARKER_LIMIT = 150


        /**
         * Size of the cached page when no last-visible id is saved.
         */
        private const val DEFAULT_PAGE_SIZE = 150


        /**
         * Size of the cached page when a last-visible id is saved.
         */
        private const val HISTORY_PAGE_SIZE = 300

        // Loads the previous page when fewer than this many items remain below the last visible one
        private const val NEAR_BOTTOM_THRESHOLD = 50

        /**
         * Message type passed to createLocalMessage for media. Text uses 1.
         */
        private const val TYPE_MEDIA = 2

        /**
         * Fragment tags passed to backToKeysAndPop when leaving a deleted or declined chat.
         */
        private const val SCREEN_CHAT_MEMBERS = "ChatMembersFragment"
        private const val SCREEN_CHAT_SETTINGS = "ChatSettingsFragment"
        private const val SCREEN_CHAT_MANAGEMENT = "ChatUserManagementFragment"
        private const val SCREEN_CHAT = "ChatScreenFragment"
    }

}
