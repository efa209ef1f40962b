/*
 * Backs the chat screen's message area and bottom input panels. The constructor finds every child
 * view once, sets up the message list as a reversed, bottom-anchored vertical list and fills in
 * the member-limit label. The chat screen then subscribes to click, focus and text streams,
 * switches between the mutually exclusive bottom panels and scrolls the list. Those streams must
 * be taken between construction and unbind, because the non-null accessors throw once unbind has
 * cleared the view references.
 */
package chat.ui

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.experiments2.ExperimentSettings
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.focusChanges
import chat.adapter.ChatMessagesAdapter
import co.briroto.x.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.messenger2.socket.ChatConnectionException
import app.errorreport.ErrorTracker
import ui.view.base.ViewHolderBase
import views.ViewUtils

/**
 * appExperimentsHelper is read only in init, to get the member limit shown in the member-limit
 * label.
 */
class ChatInputHolder(
    view: View,
    appExperimentsHelper: ExperimentSettings
) : ViewHolderBase(view) {

    /**
     * All views are looked up once in init and cleared in unbind. Accessors using !! throw if
     * called after that or if the layout lacks the id, while ?. calls simply do nothing.
     */
    private var messagesList: RecyclerView? = null
    private var sendButton: ImageView? = null
    private var messageInput: EditText? = null
    private var sendPanelContainer: View? = null
    private var bottomPanel: View? = null
    private var chatFullPanel: View? = null
    private var invitePanel: View? = null
    private var joinPanel: View? = null
    private var frozenChatText: TextView? = null
    private var memberLimitText: TextView? = null
    private var loadingLayout: View? = null
    private var scrollToBottomButton: FloatingActionButton? = null
    private var unblockUserView: View? = null
    private var acceptButton: Button? = null
    private var declineButton: Button? = null
    private var joinButton: Button? = null

    val messageText: String get() = messageInput?.text.toString()

    val messageInputOrNull: EditText? get() = messageInput

    val messagesListOrNull: RecyclerView? get() = messagesList

    /**
     * TextUtils.isEmpty catches the empty string and isBlank catches whitespace only, so an input
     * of "   " counts as empty.
     */
    val isInputEmpty: Boolean get() {
        val messageText = messageInput?.editableText.toString()
        return TextUtils.isEmpty(messageText) || messageText.isBlank()
    }

    /**
     * Each call makes a new RxBinding stream; subscribing sets the view's single click listener,
     * so only the latest subscriber to a given button gets clicks.
     */
    fun getJoinClicks(): Observable<Unit> = joinButton!!.clicks()

    fun getDeclineClicks(): Observable<Unit> = declineButton!!.clicks()

    val messagesRecyclerView: RecyclerView get() = messagesList!!

    val scrollToBottomFab: FloatingActionButton get() = scrollToBottomButton!!

    fun getAcceptClicks(): Observable<Unit> = acceptButton!!.clicks()

    /**
     * The layout manager is cast without a null check, so this throws after unbind; it returns
     * RecyclerView.NO_POSITION when no item is fully visible.
     */
    val lastCompletelyVisiblePosition: Int get() {
        return (messagesList?.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
    }

    /**
     * Because of the reversed layout, adapter position 0 is drawn at the bottom edge, so this is
     * true when the bottom-most item is at least partly on screen.
     */
    fun isFirstItemVisible(): Boolean {
        return (messagesList?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0
    }

    /**
     * InitialValueObservable emits the current focus state as soon as it is subscribed, before any
     * real change.
     */
    fun getInputFocusChanges(): com.jakewharton.rxbinding4.InitialValueObservable<Boolean> = messageInput!!.focusChanges()

    /**
     * Like focus changes, this emits the current text at once on subscription and then every edit,
     * including programmatic ones such as clearMessageInput.
     */
    fun getInputTextChanges(): com.jakewharton.rxbinding4.InitialValueObservable<CharSequence> = messageInput!!.textChanges()

    /**
     * Shows the send icon at full opacity
     */
    fun showSendIcon() {
        sendButton?.setImageResource(R.drawable.ic_send)
        sendButton?.alpha = 1.0f
    }

    /**
     * The dimmed alpha of 0.6 sets the send-file state apart from showSendIcon's full opacity.
     */
    fun showSendFileIcon() {
        sendButton?.setImageResource(R.drawable.ic_messenger_send_file)
        sendButton?.alpha = 0.6f
    }

    /**
     * Hides the bottom panel and shows the frozen chat label while the send panel is visible
     */
    fun showFrozenState() {
        // When the send panel is hidden, this does nothing, so it has to be called after
        // showSendPanel to take effect.
        if (sendPanelContainer?.visibility == View.VISIBLE) {
            ViewUtils.setVisible(false, bottomPanel)
            ViewUtils.setVisible(true, frozenChatText)
        }
    }

    /**
     * The five panels (unblock, send, invite, join, chat full) are kept exclusive: each show
     * method makes one visible and hides the other four.
     */
    fun showUnblockUser() {
        unblockUserView?.visibility = View.VISIBLE
        ViewUtils.setVisible(false, sendPanelContainer, invitePanel, joinPanel, chatFullPanel)
    }

    /**
     * Shows the bottom panel and hides the frozen chat label
     */
    fun showBottomPanel() {
        ViewUtils.setVisible(true, bottomPanel)
        ViewUtils.setVisible(false, frozenChatText)
    }

    fun showSendPanel() {
        sendPanelContainer?.visibility = View.VISIBLE
        ViewUtils.setVisible(false, unblockUserView, invitePanel, joinPanel, chatFullPanel)
    }

    fun showInvitePanel() {
        invitePanel?.visibility = View.VISIBLE
        ViewUtils.setVisible(false, unblockUserView, sendPanelContainer, joinPanel, chatFullPanel)
    }

    fun showJoinPanel() {
        joinPanel?.visibility = View.VISIBLE
        ViewUtils.setVisible(false, invitePanel, unblockUserView, sendPanelContainer, chatFullPanel)
    }

    fun showChatFullPanel() {
        chatFullPanel?.visibility = View.VISIBLE
        ViewUtils.setVisible(false, invitePanel, unblockUserView, sendPanelContainer, joinPanel)
    }

    /**
     * Loading visibility is separate from the panel switching and does not affect which bottom
     * panel is shown.
     */
    fun showLoading() {
        ViewUtils.setVisible(true, loadingLayout)
    }

    fun hideLoading() {
        ViewUtils.setVisible(false, loadingLayout)
    }

    fun clearMessageInput() {
        // Setting empty text also emits an empty value to any getInputTextChanges subscriber.
        messageInput?.setText("")
    }

    /**
     * Position 0 is the item the reversed layout draws at the bottom edge, so this scrolls to that
     * end of the list.
     */
    fun scrollToTop(smooth: Boolean) {
        if (smooth) {
            messagesList?.smoothScrollToPosition(0)
        } else {
            messagesList?.scrollToPosition(0)
        }
    }

    fun scrollToPosition(position: Int) {
        // NO_POSITION (-1) is ignored, so a result of lastCompletelyVisiblePosition can be passed
        // in without checking it first.
        if (position != RecyclerView.NO_POSITION) {
            messagesList?.scrollToPosition(position)
        }
    }

    //region view clicks
    val sendClicks: Observable<Unit>
        get() = sendButton!!.clicks()
    val unblockUserClicks: Observable<Unit>
        get() = unblockUserView!!.clicks()
    //endregion

    override fun unbind() {
        // Only the holder's references are cleared; the adapter set on the list and any click
        // listeners installed by earlier subscriptions stay on the views.
        messagesList = null
        sendButton = null
        unblockUserView = null
        messageInput = null
        sendPanelContainer = null
        bottomPanel = null
        chatFullPanel = null
        invitePanel = null
        joinPanel = null
        frozenChatText = null
        memberLimitText = null
        loadingLayout = null
        scrollToBottomButton = null
        acceptButton = null
        declineButton = null
        joinButton = null
    }

    fun setChatAdapter(chatListAdapter: ChatMessagesAdapter) {
        messagesList?.adapter = chatListAdapter
    }

    /**
     * With asToast the text goes through the data logger using context2; otherwise it goes through
     * the rest logger, anchored to the holder's view.
     */
    fun showMessage(text: String, asToast: Boolean = false) {
        if (asToast) {
            ErrorTracker.getDataLogger().showToast(context2, text)
        } else {
            ErrorTracker.getRestLogger().showToast(view, text, 0)
        }
    }

    fun showError(exception: Throwable?, @StringRes errorResId: Int? = null, asToast: Boolean = false) {
        // An explicit errorResId always wins; without one, a ChatConnectionException maps to the
        // network-inactive message, and any other exception or null maps to the general error.
        val messageResId = errorResId ?: if (exception is ChatConnectionException) {
            R.string.messenger_error_network_is_not_active
        } else R.string.error_webapps_general

        if (asToast) {
            ErrorTracker.getDataLogger().showToast(context2, view.resources.getString(messageResId))
        } else {
            ErrorTracker.getRestLogger().showToast(view, view.resources.getString(messageResId), 0)
        }
    }

    init {
        messagesList = view.findViewById(R.id.rvMessages)
        sendButton = view.findViewById(R.id.btnSendMessage)
        unblockUserView = view.findViewById(R.id.viewUnblockUser)
        messageInput = view.findViewById(R.id.etMessage)
        sendPanelContainer = view.findViewById(R.id.viewSendPanelContainer)
        bottomPanel = view.findViewById(R.id.viewBottomPanel)
        chatFullPanel = view.findViewById(R.id.viewChatIsFullPanel)
        invitePanel = view.findViewById(R.id.viewInvitePanel)
        joinPanel = view.findViewById(R.id.viewJoinPanel)
        frozenChatText = view.findViewById(R.id.tvChatFreezed)
        memberLimitText = view.findViewById(R.id.tvChatLimitReached)
        loadingLayout = view.findViewById(R.id.layoutLoading)
        scrollToBottomButton = view.findViewById(R.id.fabScrollToBottom)
        acceptButton = view.findViewById(R.id.accept)
        declineButton = view.findViewById(R.id.decline)
        joinButton = view.findViewById(R.id.join)
        messagesList?.run {
            // Reverse layout together with stackFromEnd keeps adapter position 0 at the bottom and
            // anchors a short list to the bottom edge.
            val linearLayoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, true)
            linearLayoutManager.stackFromEnd = true
            layoutManager = linearLayoutManager
        }
        // Removing the item animator turns off add, remove and change animations for incoming
        // messages.
        messagesList?.itemAnimator = null
        memberLimitText?.run {
            // The resource is used as a format string with newChats.maxMembers as its one
            // argument; it is filled only once here, so later changes to that setting do not reach
            // the label.
            val format = this@ChatInputHolder.context2.getString(R.string.messenger_open_chat_member_limit_reached)
            text = String.format(format, appExperimentsHelper.newChats.maxMembers)
        }
    }
}
