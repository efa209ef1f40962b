/*
 * Base for holders that show a message's send status. The content layout is inflated once, when
 * the holder is created, and each bind fills in the status, date header, time and context menu.
 * Status codes map to text as 0 delivery, 1 read, 2 error and 3 in progress, and only the error
 * status also shows a tappable indicator and an attention color. Each bind looks its views up
 * again and needs the layout to contain all of them, because they are dereferenced with !!.
 */
package chat.message.holders

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import co.briroto.x.R
import chat.adapter.ChatAdapterMessage
import chat.adapter.ChatMessageContextMenuPresenter
import chat.adapter.LocalMessage
import app.chat.timeinfo.TimeInfoAnimationDirector
import mobi.garlavel.messenger2.ui.chatscreen.adapter.Payload
import app.gif.DateFormats

abstract class ChatStatusMessageViewHolder(
    @JvmField protected val rootView: View,
    private val contextMenuPresenter: ChatMessageContextMenuPresenter,
    timeInfoAnimationDirector: TimeInfoAnimationDirector,
    contentLayoutId: Int
) : ChatTimeInfoViewHolder(rootView, timeInfoAnimationDirector) {

    private var contentStub: ViewStub? = null
    private var dateTopView: TextView? = null
    private var timeView: TextView? = null
    private var statusView: TextView? = null
    private var errorIndicator: ImageView? = null
    private var ownTranslationContainer: View? = null

    /**
     * Read when the indicator is tapped, so a listener set after bind still applies; null makes
     * taps do nothing.
     */
    private var errorClickListener: ((View, ChatAdapterMessage) -> Unit)? = null

    init {
        // Inflation happens here rather than in bind because a ViewStub can be inflated only once.
        contentStub = rootView.findViewById(R.id.viewStubMessageContent)
        contentStub?.layoutResource = contentLayoutId
        contentStub?.inflate()
    }

    override fun bind(data: ChatAdapterMessage) {
        dateTopView = rootView.findViewById(R.id.tvChatMessageDateTop)
        timeView = rootView.findViewById(R.id.tvMsgTime)
        statusView = rootView.findViewById(R.id.tvMsgStatus)
        errorIndicator = rootView.findViewById(R.id.ivChatMsgErrorIndicator)
        ownTranslationContainer = rootView.findViewById(R.id.viewOwnMsgTranslationContainer)
        // Status 2 is an error, 3 is in progress: both are always shown
        if (data.flags.showStatus || data.status == 2 || data.status == 3) {
            bindStatus(rootView, data)
        } else {
            hideStatus(rootView)
        }

        if (data.flags.showDateTop) {
            dateTopView!!.isVisible = true
            dateTopView!!.text = DateFormats.formatRelative(rootView.resources, data.timestamp)
        } else {
            dateTopView!!.isVisible = false
        }

        timeView!!.text = DateFormats.formatTime(data.timestamp)

        (data as? LocalMessage)?.text.let {
            // Builds the payload with Payload.createDirect from the LocalMessage text, or from an
            // empty string for any other message type.
            contextMenuPresenter.attach(
                rootView,
                Payload.createDirect(it ?: "")
                    .putIntoBundle()
            )
        }
    }

    override fun unbind() {
        contextMenuPresenter.detach()
        contentStub = null
        dateTopView = null
        timeView = null
        statusView = null
        errorIndicator = null
        ownTranslationContainer = null
    }

    fun setErrorClickListener(function: ((View, ChatAdapterMessage) -> Unit)?) {
        this.errorClickListener = function
    }

    protected fun getRootView(): View = rootView

    /**
     * Unknown codes show the delivery text.
     */
    private fun statusTextRes(status: Int) = when (status) {
        0 -> R.string.chat_message_status_delivery
        1 -> R.string.chat_message_status_read
        2 -> R.string.chat_message_status_error
        3 -> R.string.chat_message_status_progress
        else -> R.string.chat_message_status_delivery
    }

    private fun bindStatus(view: View, message: ChatAdapterMessage) {
        statusView!!.isVisible = true
        statusView!!.setText(statusTextRes(message.status))

        if (message.status == 2) {
            showError(view, message)
        } else {
            hideError(view)
        }
    }

    private fun hideStatus(view: View) {
        errorIndicator!!.isVisible = false
        statusView!!.isVisible = false
    }

    private fun showError(view: View, message: ChatAdapterMessage) {
        errorIndicator!!.isVisible = true
        statusView!!.setTextColor(view.context.getColor(R.color.status_attention))
        errorIndicator!!.setOnClickListener { errorClickListener?.invoke(errorIndicator!!, message) }
    }

    private fun hideError(view: View) {
        errorIndicator!!.isVisible = false
        // Restores the normal color, because a recycled holder may still have the attention color
        // from an earlier error.
        statusView!!.setTextColor(view.context.getColor(R.color.text_icons_quaternary))
    }
}
