/*
 * Runs the chat input area: it picks which bottom panel to show from the chat's state, turns typed
 * messages and send clicks into observables, and coordinates the keyboard with a toolbar
 * presenter. attach must come first, since it sets the lateinit viewHolder that every other method
 * uses. attach and detach are guarded by the attached flag, so repeated calls do nothing.
 * Subscriptions made in attach and bindInputs go into one CompositeDisposable that detach clears,
 * so bindInputs has to be called again after a later attach.
 */
package chat.ui

import app.ads.intent.ChatInputLinker
import app.chat.backend.ChatType
import app.chat.blocked.ChatFeatures
import app.deviceid.KeyboardController
import app.experiments2.ExperimentSettings
import chat.extensions.hasReachedMembersLimit
import chat.extensions.isAdmin
import chat.extensions.isJoinableOpenChat
import chat.extensions.isNotJoined
import chat.extensions.isOpen
import chat.extensions.isOwner
import chat.extensions.isPending
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import mobi.garlavel.messenger2.models.Chat

class ChatInputPresenter(
    private val newChatCriterion: ChatFeatures,
    private val keyboardController: KeyboardController,
    private val chatToolbarPresenter: ChatPresenter,
    private val appExperimentsHelper: ExperimentSettings
) {

    private val subscriptions = CompositeDisposable()

    private var attached = false
    /**
     * Chooses between showUnblockUser and showSendPanel in bindChat.
     */
    private var keyboardRequested = false

    private lateinit var viewHolder: ChatInputHolder
    private val textSubject = PublishSubject.create<String>()
    private val sendSubject = PublishSubject.create<Unit>()

    val textChanges: Observable<String> = textSubject
    val sendClicks: Observable<Unit> = sendSubject

    /**
     * Registered in attach and removed in detach; it scrolls the holder when the keyboard becomes
     * visible.
     */
    private val keyboardListener = object : KeyboardController.Listener {

        override fun onKeyboardVisibilityChanged(visible: Boolean, changed: Boolean, top: Int, bottom: Int) {
            if (visible) {
                this@ChatInputPresenter.viewHolder.scrollToTop(true)
            }
        }
    }

    /**
     * Adds the subscription to the shared composite, so detach disposes it.
     */
    private fun Disposable.autoDispose(): Disposable = addTo(subscriptions)

    fun hideKeyboardIfUnfocused() {
        // Focus is cleared only when the keyboard is hidden but the field still holds focus; a
        // missing input is skipped.
        if (!keyboardController.isKeyboardShown() && viewHolder.messageInputOrNull?.isFocused == true) {
            viewHolder.messageInputOrNull?.clearFocus()
        }
    }

    fun setKeyboardRequested(keyboardRequired: Boolean) {
        keyboardRequested = keyboardRequired
    }

    fun refreshViewState() {
        viewHolder.showBottomPanel()
    }

    fun bindChat(chat: Chat) {
        // The toolbar is always bound with its subtitle shown here, unlike setChatInfo.
        chatToolbarPresenter.bindChat(chat, true)

        // && binds tighter than ||. So the middle branch runs when the chat is not pending and is
        // either not open or already joined, or whenever the member limit is not reached. Otherwise
        // the chat-full panel shows.
        if (chat.isPending && !chat.hasReachedMembersLimit(appExperimentsHelper.newChats.maxMembers)) {
            viewHolder.showInvitePanel()
        } else if (!chat.isPending
            && (!chat.isOpen || !chat.isNotJoined)
            || !chat.hasReachedMembersLimit(appExperimentsHelper.newChats.maxMembers)
        ) {
            // Inside the middle branch, an open chat that can still be joined shows the join panel
            // before keyboardRequested is checked.
            if (chat.isOpen && chat.isJoinableOpenChat(appExperimentsHelper.newChats.maxMembers)) {
                viewHolder.showJoinPanel()
            } else if (keyboardRequested) {
                viewHolder.showUnblockUser()
            } else {
                viewHolder.showSendPanel()
            }
        } else {
            // Example: a pending chat that has reached the member limit fails the first test,
            // fails both halves of the second, and ends here.
            viewHolder.showChatFullPanel()
        }

        // Either path can call refreshViewState, which shows the bottom panel after a panel has
        // been chosen above.
        if (chat.isFrozen) {
            bindFrozenState(chat)
        } else {
            refreshViewState()
        }

    }

    /**
     * A second attach is ignored, so the holder is replaced only after detach.
     */
    fun attach(holder: ChatInputHolder) {
        if (attached) {
            return
        }

        viewHolder = holder
        chatToolbarPresenter.attach(holder.view)
        keyboardController.addListener(keyboardListener)
        // Navigation events from the toolbar hide the keyboard for the current input.
        chatToolbarPresenter.getNavigationEvents().subscribe {
            keyboardController.hideKeyboard(viewHolder.messageInputOrNull)
        }.autoDispose()

        // Both the input and the list are expected to be present at this point.
        ChatInputLinker.link(viewHolder.messageInputOrNull!!, viewHolder.messagesListOrNull!!)

        // Set last, so attached stays false if any step above throws.
        attached = true
    }

    fun bindInputs(chatType: ChatType) {
        viewHolder.getInputFocusChanges().subscribe {
            updateInputVisibility(chatType)
        }.autoDispose()

        viewHolder.getInputTextChanges().subscribe {
            updateInputVisibility(chatType)
        }.autoDispose()

        // An empty input emits on sendClicks only when files may be sent in this chat type;
        // otherwise the text is trimmed, emitted and cleared, e.g. "  hi " is sent as "hi".
        viewHolder.sendClicks.subscribe {
            if (viewHolder.isInputEmpty) {
                if (newChatCriterion.canSendFiles(chatType)) {
                    sendSubject.onNext(Unit)
                }
            } else {
                val message = viewHolder.messageText.trim()
                textSubject.onNext(message)
                viewHolder.clearMessageInput()
            }
        }.autoDispose()
    }

    private fun updateInputVisibility(chatType: ChatType) {
        // Follows the same rule as the send handler, so the icon matches what a click will do.
        if (viewHolder.isInputEmpty && newChatCriterion.canSendFiles(chatType)) {
            viewHolder.showSendFileIcon()
        } else {
            viewHolder.showSendIcon()
        }
    }

    fun setChatInfo(chat: Chat, showSubtitle: Boolean) {
        chatToolbarPresenter.bindChat(chat, showSubtitle)
    }

    fun setTitle(chatTitle: String) {
        chatToolbarPresenter.showOfflineTitle(chatTitle)
    }

    fun detach() {
        if (!attached) {
            return
        }

        attached = false
        // clear, unlike dispose, leaves the composite usable for the next attach.
        subscriptions.clear()
        chatToolbarPresenter.detach()
        keyboardController.removeListener(keyboardListener)
        keyboardController.hideKeyboard(viewHolder.messageInputOrNull)
    }

    fun bindFrozenState(chat: Chat) {
        // Admins and owners get the normal bottom panel instead of the frozen state.
        if (!chat.isAdmin && !chat.isOwner) {
            viewHolder.showFrozenState()
        } else {
            refreshViewState()
        }
    }

}
