/*
 * Runs the chat settings screen. `attach` reads the `Chat` from the arguments, builds the view
 * holder, hands it to the mute, block and freeze controllers, and binds the layout for the chat's
 * type (direct, group or open). Click streams go through `autoDispose`. For chats that are not
 * direct, a server fetch and list update events replace `currentChat` and trigger a rebind.
 * `attach` must run before anything else, because `viewHolder` and `currentChat` are `lateinit`.
 * `detach` undoes the open and consumer registrations that `attach` made.
 */
package app.chat.settings

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.activityresult.subscribeObservable
import app.androidutil.AndroidVersion
import app.chat.backend.ChatType
import app.chat.backend.ChatWampApi
import app.chat.backend.subscribeWithErrorHandler
import app.chat.blocked.ChatEventBus
import app.chat.blocked.ChatListRepository
import chat.connection.ConnectionStatusPresenter
import app.errorreport.ErrorTracker
import app.experiments2.ExperimentSettings
import app.files.ClipboardUtils
import app.gif.DateFormatter
import app.messenger.socket.ChatConnectionManager
import app.navigation3.AppFlowCoordinator
import app.presenter.BasePresenter
import region.RegionManager
import app.ui.text.ColorUtils
import app.ui.text.UrlUtils
import app.chat.text.ChatTextUtils
import logging.ErrorLogger
import analytics2.AnalyticsChatTracker
import chat.extensions.isAdmin
import chat.extensions.isDirect
import chat.extensions.isMuted
import chat.extensions.isNeverSeen
import chat.extensions.isOwner
import chat.list.ChatRepository
import chat.search.ChatDialogsCreator
import co.briroto.x.R
import menuitem.itemClicks
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatsListUpdatesEvent
import mobi.garlavel.messenger2.notifications.ChatNotificationsHandler
import mobi.garlavel.messenger2.socket.ChatConnectionException
import mobi.garlavel.rest.content.User

internal class ChatScreenPresenter constructor(
    private val chatBackendFacade: ChatWampApi,
    private val connectionStatusPresenter: ConnectionStatusPresenter,
    private val chatUpdatesProvider: ChatEventBus,
    private val chatNotificationsHandler: ChatNotificationsHandler,
    private val rootNavigationController: AppFlowCoordinator,
    private val chatSettingsMuteController: ChatSettingsMuteController,
    private val chatSettingsFreezeController: ChatSettingsPresenter,
    private val chatSettingsBlockController: BlockUserPresenter,
    private val chatListManager: ChatListRepository,
    private val chatAnalyticsManager: AnalyticsChatTracker,
    private val chatsRepository: ChatRepository,
    private val chatDialogsCreator: ChatDialogsCreator,
    private val appExperimentsHelper: ExperimentSettings,
    private val regionManager: RegionManager,
    private val chatConnectionManager: ChatConnectionManager
) : BasePresenter() {
    /**
     * Created in `attach` from the root view, so calling any bind method or `detach` before
     * `attach` throws.
     */
    private lateinit var viewHolder: ChatSettingsViewHolder
    /**
     * Replaced whenever the server fetch or a list update arrives. Click handlers read this field
     * when the click happens, so they act on the latest chat rather than the one passed at bind
     * time.
     */
    private lateinit var currentChat: Chat

    /**
     * Binds the cover, title and mute state shared by every chat type. It runs only once, from
     * `attach`; rebinds go through `applyChatType` and leave these views as they are.
     */
    private fun bindChat(chat: Chat) {
        with(viewHolder) {
            bindCover(chat)
            setTitle(chat.title)
            setMuted(chat.isMuted)
        }
    }

    private fun createChatLinkForCopy(chat: Chat) {
        // The link is built from the chat name and the region code; the code is passed as null
        // when there is no region.
        viewHolder.setChatLink(ChatTextUtils.buildChatLink(
            chat.name,
            regionManager.getRegion()?.regionCode
        ))
        // Each click rebuilds the link and copies it with `ensureHttps` applied. Only the copied
        // text gets that treatment, not the displayed link. A toast then confirms the copy.
        autoDispose(
            viewHolder.observeChatLinkClicks().subscribe {
                ClipboardUtils.copyToClipboard(
                    viewHolder.context2, viewHolder.context2.getString(R.string.messenger_openchannel_link_label),
                    UrlUtils.ensureHttps(
                        ChatTextUtils.buildChatLink(
                            chat.name,
                            regionManager.getRegion()?.regionCode
                        )
                    )
                )
                ErrorTracker.getDataLogger().showToast(viewHolder.context2, R.string.messenger_copy_link_toast)
            }
        )
    }

    private fun bindDirectChat(chat: Chat) {
        // Direct chats have no member list and nothing to leave, so both views are hidden.
        viewHolder.getMembersView()?.visibility = View.GONE
        viewHolder.getLeaveGroupView()?.visibility = View.GONE
        updateVerifiedBadge(chat.user?.isVerified ?: false)
        // Falls back to white when parsing `titleColor` gives null.
        val titleColor = ColorUtils.parseColorOrNull(chat.titleColor) ?: Color.WHITE
        viewHolder.getChatNameView()!!.setTextColor(titleColor)
        autoDispose(viewHolder.observeViewProfileClicks().subscribe {
            // Opens the profile using a fresh `User` that carries only the id. If the chat has no
            // user, the click does nothing.
            chat.user?.let { user ->
                val userInfo = User().apply {
                    id = user.id
                }
                rootNavigationController.openProfile(userInfo)
            }
        })
        // A never-seen user shows the online status string. Otherwise the last-seen time is
        // formatted, using 0 when it is absent.
        viewHolder.setDescription(if(chat.user.isNeverSeen) {
            viewHolder.context2.resources.getString(R.string.messenger_user_online_status)
        } else {
            DateFormatter.formatDate(currentChat.user?.lastSeen
                ?: 0L, viewHolder.context2)
        })
        // Loads the block state with an empty id when the chat has no user.
        chatSettingsBlockController.loadBlockedState(currentChat.user?.id ?: "")

    }

    private fun bindFrozenState(chat: Chat) {
        viewHolder.setFrozen(chat.isFrozen)
        // Toggles against `currentChat` so a rebound chat is used rather than the argument.
        autoDispose(viewHolder.observeFreezeClicks().subscribe {
            chatSettingsFreezeController.toggleFrozen(currentChat)
        })
    }

    private fun bindGroupChat(chat: Chat) {
        viewHolder.getSettingsDescriptionView()?.visibility = View.GONE
        viewHolder.getViewProfileView()?.visibility = View.GONE
        when {
            // With `joinState` 0 or 1 only the member layout and count are shown. Every other
            // state also gets the leave action and the call button.
            chat.joinState == 0 || chat.joinState == 1 -> {
                viewHolder.showMemberLayout()
                bindMembersCount(chat)
            }
            else -> {
                bindMembersCount(chat)
                bindMembershipActions(chat)
                updateCallButtonVisibility()
            }
        }
    }

    private fun updateCallButtonVisibility() {
        // The menu icon doubles as the call entry, so it is visible only when `isCallAvailable`
        // allows it.
        viewHolder.getMenuIcon()?.visibility = if (isCallAvailable()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun bindMembershipActions(chat: Chat) {
        // Owners never see the leave action; everyone else does.
        viewHolder.getLeaveGroupView()?.visibility = if (chat.isOwner) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Flow: leave click, then confirmation dialog, then only confirmed results, then
        // `leaveChat` on the io scheduler. Because of `switchMap`, a new click replaces the dialog
        // or request still in progress. The local chat is deleted only when the response reports
        // success.
        autoDispose(
            subscribeWithErrorHandler(
                viewHolder.observeLeaveGroupClicks()
                .switchMap {
                    chatDialogsCreator.showLeaveChatDialog()
                }
                .filter {
                   // Keeps only a true dialog result, so a cancelled dialog ends the chain for
                   // that click.
                   it
                }
                .switchMap {
                    chatBackendFacade.leaveChat(currentChat.name)
                        .doOnNext { response ->
                            if (response.isSuccess) with(ChatTextUtils) { chatsRepository.deleteChat(currentChat.name).subscribeQuietly() }
                        }
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                }
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()),
                 {
                    // Runs on the main thread after a response: it tracks the leave, publishes the
                    // chat name on the event bus and navigates to the chat menu.
                    chatAnalyticsManager.trackChatLeft(currentChat.name, currentChat.type)
                    chatUpdatesProvider.emitChatName(currentChat.name)
                    rootNavigationController.toMenuChat()
            }, {
                // Any error in the chain, including a failed request, is shown through
                // `showError`.
                showError(it)
                }
            )
        )
    }

    private fun bindMembersCount(chat: Chat) {
        // The format string depends on the experiment's `maxMembers` and is filled with
        // `totalMembersCount`.
        viewHolder.setMembersCount(String.format(
            ChatTextUtils.getMembersCountFormat(appExperimentsHelper.newChats.maxMembers),
            chat.totalMembersCount
        ))
        // Opens members for `currentChat`, not the captured argument.
        autoDispose(viewHolder.observeMembersClicks().subscribe {
            rootNavigationController.openChatMembers(currentChat)
        })
    }

    /**
     * Owner layout: call button, freeze toggle, member count and operators.
     */
    private fun bindChatJoined() {
        updateCallButtonVisibility()
        viewHolder.showOwnerLayout()
        bindFrozenState(currentChat)
        bindMembersCount(currentChat)
        bindOperators()
    }

    /**
     * Layout for members who are neither owner nor admin: leave action and member count.
     */
    private fun bindChatPending() {
        viewHolder.showOperatorLayout()
        bindMembershipActions(currentChat)
        bindMembersCount(currentChat)
    }

    /**
     * Guest layout only; no click streams are bound.
     */
    private fun bindChatInactive() {
        viewHolder.showGuestLayout()
    }

    /**
     * Admin layout: operators and leave action, with no member count.
     */
    private fun bindChatRestricted() {
        viewHolder.showModeratorLayout()
        bindOperators()
        bindMembershipActions(currentChat)
    }

    private fun bindOpenChat(chat: Chat) {
        createChatLinkForCopy(chat)
        viewHolder.setDescription(chat.description ?: "")
        when {
            // `joinState` 0 or 1 wins over any role. Owner is checked before admin, so a chat that
            // is both gets the owner layout.
            chat.joinState == 0 || chat.joinState == 1 -> bindChatInactive()
            chat.isOwner -> bindChatJoined()
            chat.isAdmin -> bindChatRestricted()
            else -> bindChatPending()
        }
    }

    private fun bindOperators() {
        // The count comes from `currentChat`, so a rebind after an update shows the new value.
        viewHolder.setOperatorsCount(currentChat.operatorsCount)
        autoDispose(
            viewHolder.observeOperatorsClicks().subscribe {
                rootNavigationController.openChatOperators(currentChat)
            }
        )
    }

    private fun updateVerifiedBadge(isVerified: Boolean) {
        viewHolder.getVerifiedIcon()?.visibility = if (isVerified) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Calls are offered only to owners of group or open chats. Direct and unknown types always
     * return false.
     */
    private fun isCallAvailable(): Boolean = when(currentChat.type) {
        ChatType.DIRECT.code -> false
        ChatType.GROUP.code -> currentChat.isOwner
        ChatType.OPEN.code -> currentChat.isOwner
        else -> false
    }

    private fun onChatsListUpdated(event: ChatsListUpdatesEvent) {
        // Returns quietly when the event has no list or no chat with this name. Otherwise it
        // replaces `currentChat` and rebinds by type.
        val updatedChat = event.chatList?.find { it.name == currentChat.name } ?: return
        currentChat = updatedChat
        applyChatType(updatedChat)
    }

    private fun openChatInfo() {
        currentChat.let {
            // The cover viewer gets an empty title when the chat has none.
            rootNavigationController.openCoverViewer(it.cover, currentChat.title.orEmpty(), currentChat.type)
        }
    }

    /**
     * Unknown chat types bind nothing beyond `bindChat`.
     */
    private fun applyChatType(chat: Chat) = when (chat.type) {
        ChatType.DIRECT.code -> bindDirectChat(chat)
        ChatType.GROUP.code ->bindGroupChat(chat)
        ChatType.OPEN.code -> bindOpenChat(chat)
        else -> Unit
    }

    private fun showOverflowMenu() {
        // Anchored to the menu icon, which must exist; the `!!` throws otherwise.
        val menu = PopupMenu(viewHolder.context2, viewHolder.getMenuIcon()!!, Gravity.TOP or Gravity.END)
        // A single item with id 0, labelled by the block controller according to the current block
        // state.
        menu.menu.add(Menu.NONE, 0, Menu.NONE, chatSettingsBlockController.getBlockButtonTextRes())

        autoDispose(
            subscribeWithErrorHandler(
                menu.itemClicks()
                .switchMap {
                    // Needs a user on the chat; the `!!` throws for chats without one.
                    chatSettingsBlockController.blockOrUnblockProfile(currentChat.user!!.id)
                }
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()),
                {
                    // The local state is flipped only after the request emits. If the user is now
                    // blocked, navigation pops back through the settings and chat screens.
                    chatSettingsBlockController.toggleBlock()
                    if (chatSettingsBlockController.isBlocked()) {
                        rootNavigationController.backToKeysAndPop(
                            "ChatSettingsFragment",
                            "ChatScreenFragment"
                        )
                    }
                }, {
                    showError(it)
                }
            )
        )

        menu.show()
    }

    private fun showError(exception: Throwable) {
        ErrorLogger.log(exception)
        // Connection failures get the network message; every other throwable gets the general
        // error.
        val messageRes = when {
            exception is ChatConnectionException -> R.string.messenger_error_network_is_not_active
            else -> R.string.error_webapps_general
        }
        ErrorTracker.getRestLogger().showSnackbar(
            viewHolder.view,
            viewHolder.view.resources.getString(messageRes),
            0
        )
    }

    private fun showChatMenu() {
        val menu = PopupMenu(viewHolder.context2, viewHolder.getMenuIcon()!!, Gravity.TOP or Gravity.END)
        // A single edit item. Clicking it opens group chat creation for `currentChat`, with all
        // three flags false.
        menu.menu.add(Menu.NONE, 0, Menu.NONE, R.string.messenger_open_chat_settings_edit)
        autoDispose(
            menu.itemClicks().subscribeObservable(
                {
                    rootNavigationController.toCreateGroupChat(
                        false,
                        false,
                        false,
                        currentChat
                    )
                }
            )
        )

        menu.show()
    }

    private fun openChatMenu() {
        // Direct chats get the block menu, group and open chats the edit menu, and other types get
        // no menu.
        when(currentChat.type) {
            ChatType.DIRECT.code -> showOverflowMenu()
            ChatType.GROUP.code -> showChatMenu()
            ChatType.OPEN.code -> showChatMenu()
        }
    }

    override fun detach() {
        super.detach()
        // Controllers are disposed first; the remaining calls undo, in turn, the opened notice,
        // the status binding, the view holder and the consumer registration made in `attach`.
        chatSettingsMuteController.dispose()
        chatSettingsBlockController.dispose()
        chatSettingsFreezeController.dispose()
        chatNotificationsHandler.onChatClosed(currentChat.name)
        connectionStatusPresenter.unbind()
        viewHolder.unbind()
        chatConnectionManager.removeConsumer()
    }

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)

        // API 33 and above use the typed `getParcelable`; older versions use the untyped call. A
        // missing chat throws on `!!`.
        currentChat = if(AndroidVersion.isAndroid13OrHigher()) {
            args.getParcelable("PARAM_CHAT", Chat::class.java)
        } else {
            args.getParcelable<Chat>("PARAM_CHAT")
        }!!

        // Paired with `onChatClosed` in `detach`; `addConsumer` is likewise paired with
        // `removeConsumer`.
        chatNotificationsHandler.onChatOpened(currentChat.name)
        chatConnectionManager.addConsumer()
        // Must exist before the controllers receive it and before any bind call.
        viewHolder = ChatSettingsViewHolder(view)

        connectionStatusPresenter.bind(view.findViewById(R.id.viewConnectionStatus))
        chatSettingsMuteController.bindViewHolder(viewHolder)
        chatSettingsBlockController.bindViewHolder(viewHolder)
        chatSettingsFreezeController.bindViewHolder(viewHolder)
        // Common views first, then the type-specific layout.
        bindChat(currentChat)
        applyChatType(currentChat)

        autoDispose(viewHolder.observeMenuClicks().subscribe {
            openChatMenu()
        })

        autoDispose(viewHolder.observeNotificationsClicks().subscribe {
            chatSettingsMuteController.toggleMute(currentChat)
        })

        autoDispose(viewHolder.observeAvatarClicks().subscribe {
            openChatInfo()
        })

        // Direct chats never listen for list updates. Other chats react only to update events that
        // contain this chat's name, and are bound again as the chat server has them now, since the
        // argument is the chat as it was when the settings first opened.
        if (!currentChat.isDirect) {
            // A single server fetch for the chat. Responses without success are dropped. A
            // successful one replaces `currentChat` with its data and rebinds on the main thread.
            autoDispose(
                chatBackendFacade.getChat(currentChat.name).filter { it.isSuccess }
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeObservable({ currentChat = it.data!!; applyChatType(currentChat) })
            )
            // Filtering happens on the io scheduler; matching events are then handled on the main
            // thread by `onChatsListUpdated`.
            autoDispose(
                chatListManager.observeChatUpdates()
                    .filter { event ->
                        event.isUpdate() && event.containsChat(currentChat.name)
                    }
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribeObservable(
                    {
                        onChatsListUpdated(it)
                    }
                )
            )
        }
        autoDispose(viewHolder.observeBackClicks().subscribe {
            // Back pops to the settings screen's key.
            rootNavigationController.backToKeysAndPop("ChatSettingsFragment")
        })
    }
}
