/*
 * Shows a plain text message. After the parent binds the shared parts, the text is passed through
 * MessageLinkFilter.filterMessage for this chat type, and the result is bound with links into
 * tvMessageText. The context menu title is always "text".
 */
package chat.message.holders

import android.view.View
import android.widget.TextView
import co.briroto.x.R
import chat.adapter.ChatAdapterMessage
import chat.adapter.ChatMessageContextMenuPresenter
import chatmessages.ChatTextMessage
import app.chat.timeinfo.TimeInfoAnimationDirector
import mobi.garlavel.messenger2.ui.ChatMessagesLinksBinder
import io.reactivex.rxjava3.subjects.PublishSubject
import app.chat.backend.ChatType
import app.chat.blocked.MessageLinkFilter

class ChatTextMessageViewHolder(
    private val rootView: View,
    timeInfoAnimationDirector: TimeInfoAnimationDirector,
    contextMenuPresenter: ChatMessageContextMenuPresenter,
    avatarClicksSubject: PublishSubject<String>,
    private val linksBinder: ChatMessagesLinksBinder,
    private val chatType: ChatType,
    private val antispamManager: MessageLinkFilter
) : ChatMessageContentViewHolder(
    rootView, contextMenuPresenter, timeInfoAnimationDirector, R.layout.item_chat_text_message, avatarClicksSubject, chatType
) {
    private var textView: TextView? = null

    override val messageType: String = "text"

    override fun bind(data: ChatAdapterMessage) {
        super.bind(data)
        textView = rootView.findViewById(R.id.tvMessageText)
        // The adapter must give this holder only ChatTextMessage data; any other type fails this
        // cast.
        val messageData = data as ChatTextMessage
        linksBinder.bindLinks(textView!!, antispamManager.filterMessage(chatType, messageData.text))
    }

    override fun unbind() {
        // Cleared before the parent detaches the menu and drops its own view references.
        textView = null
        super.unbind()
    }
}
