/*
 * Binds a plain text message. On each bind it passes the message text through MessageLinkFilter
 * for this chat type and hands the filtered result to the links binder. The translation container
 * is looked up on demand rather than cached, so unbind has no state of its own to clear.
 */
package chat.message.holders

import android.view.View
import android.widget.TextView
import chat.adapter.ChatAdapterMessage
import chat.adapter.ChatMessageContextMenuPresenter
import chat.adapter.LocalMessage
import app.chat.backend.ChatType
import app.chat.blocked.MessageLinkFilter
import co.briroto.x.R
import app.chat.timeinfo.TimeInfoAnimationDirector
import mobi.garlavel.messenger2.ui.ChatMessagesLinksBinder

internal class ChatTextMessageViewHolder2(
        itemView: View,
        chatTimeInfoAnimationDirector: TimeInfoAnimationDirector,
        chatMessageItemContextMenuPresenter: ChatMessageContextMenuPresenter,
        private val chatMessagesLinksBinder: ChatMessagesLinksBinder,
        private val chatType: ChatType,
        private val antispamManager: MessageLinkFilter) :
    ChatStatusMessageViewHolder(
        itemView, chatMessageItemContextMenuPresenter, chatTimeInfoAnimationDirector, R.layout.item_chat_text_message) {
    override fun bind(data: ChatAdapterMessage) {
        super.bind(data)
        // Any other message type passed here makes this cast throw ClassCastException.
        val message = data as LocalMessage
        val tvMessageNew = rootView.findViewById<TextView>(R.id.tvMessageText)
        // The links binder receives the filtered text, not message.text as it stands.
        chatMessagesLinksBinder.bindText(tvMessageNew, antispamManager.filterMessage(chatType, message.text))
    }

    /**
     * Nothing is stored here between binds; the parent releases its own state.
     */
    override fun unbind() {
        super.unbind()
    }

    override fun getTranslationContainer(): View {
        return rootView.findViewById(R.id.viewOwnMsgTranslationContainer)
    }
}
