/*
 * Fills a chat list row from a Chat: the title, the unread style, the blocked state, a preview and
 * time of the last message, the mute icon and the cover image. The preview is chosen by message
 * kind: media messages get an author plus a file label, service messages are formatted, and plain
 * text goes through the link filter. Taps and long taps push the bound Chat into the two subjects.
 * Every branch sets the same views both ways, so a recycled row keeps nothing from its earlier
 * chat.
 */
package chatlist

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.backend.ChatType
import app.chat.blocked.MessageLinkFilter
import app.gif.DateFormatter
import app.logging.SoftAssertions
import app.ui.text.ColorStateLists
import app.ui.text.ColorUtils
import co.briroto.x.R
import co.briroto.x.R.id as ViewIds
import com.bumptech.glide.Glide
import views.ViewUtils
import app.chat.text.ChatTextUtils
import app.chat.text.ServiceMessageFormatter
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatMessage
import io.reactivex.rxjava3.subjects.Subject
import chatitems.ChatItem
import chatitems.ChatListItem
import chat.extensions.isDirect
import chat.extensions.isKindTwoMessage
import chat.extensions.isMuted
import chat.extensions.isServiceMessage

class ChatViewHolder(
    itemView: View,
    private val clickSubject: Subject<Chat>,
    private val longClickSubject: Subject<Chat>,
    private val antispamManager: MessageLinkFilter,
    private val blockedUserIds: List<String>
) : BaseItemViewHolder(itemView) {

    private val chatNameView: TextView = itemView.findViewById(ViewIds.tvChatName)
    private val lastMessageView: TextView = itemView.findViewById(ViewIds.tvLastMessage)
    private val lastMessageTimeView: TextView = itemView.findViewById(ViewIds.tvLastMessageTime)
    private val unreadIndicator: View = itemView.findViewById(ViewIds.vUnreadIndicator)
    private val blockIndicator: ImageView = itemView.findViewById(ViewIds.ivBlockIndicator)
    private val muteIcon: ImageView = itemView.findViewById(ViewIds.ivChatMute)
    private val channelIcon: ImageView = itemView.findViewById(ViewIds.ivChannelIcon)

    private fun fileMessageText(message: ChatMessage, context: Context): String {
        // Only the first media file counts; no files, or a null type on the first file, gives "".
        val fileType = (message.mediaFiles ?: emptyList()).firstOrNull()?.type ?: return ""
        val fileStr = when (fileType) {
            "gif" -> {
                context.getString(R.string.messenger_last_file_message_gif)
            }
            "img" -> {
                context.getString(R.string.messenger_last_file_message_image)
            }
            "video" -> {
                context.getString(R.string.messenger_last_file_message_video)
            }
            else -> {
                ""
            }
        }
        // An unknown file type still gives "nick: " with an empty label, and a null author gives
        // ": " before the label.
        return (message.author?.nick ?: "") + ": " + fileStr
    }

    private fun lastMessageText(chat: Chat, context: Context): String {
        val lastMessage = chat.lastMessage ?: return ""

        // The media check runs before the service check, so a message that passes both is shown as
        // a file.
        return if (lastMessage.isKindTwoMessage) {
            fileMessageText(lastMessage, context)
        } else if (lastMessage.isServiceMessage) {
            ServiceMessageFormatter
                .format(
                    lastMessage.type,
                    context,
                    lastMessage.author?.nick,
                    lastMessage.inviter?.nick,
                    lastMessage.author?.id,
                    lastMessage.serviceMessageChanges
                )
        } else {
            var text = (lastMessage.author?.nick ?: "") + ": "
            // Null text is filtered as "", and the filter gets the chat type from chat.type.
            text += antispamManager.filterMessage(ChatType.fromValue(chat.type), lastMessage.text ?: "")
            text
        }
    }

    private fun lastMessageTime(lastMessage: ChatMessage?): String {
        lastMessage ?: return ""
        return DateFormatter.formatFullDate(lastMessage.timestamp)
    }

    override fun bind(item: ChatListItem) {
        // A wrong item type is reported and the views are left as they were.
        if (item !is ChatItem) {
            SoftAssertions.fail("Not expected item $item for ChatViewHolder")
            return
        }
        val chat = item.chat

        chatNameView.text = chat.title
        // Bold and the indicator need unread messages and a user who is not blocked. A chat with a
        // null user is not found in the list, so it can still show unread.
        if (chat.unreadsCount > 0 && !blockedUserIds.contains(chat.user?.id)) {
            lastMessageView.setTypeface(null, Typeface.BOLD)
            chatNameView.setTypeface(null, Typeface.BOLD)
            unreadIndicator.visibility = View.VISIBLE
        } else {
            lastMessageView.setTypeface(null, Typeface.NORMAL)
            chatNameView.setTypeface(null, Typeface.NORMAL)
            unreadIndicator.visibility = View.INVISIBLE
        }

        // The blocked look applies only to direct chats whose non-null user is in blockedUserIds.
        // It swaps the preview for the blocked text and hides the time while keeping its space.
        if (chat.isDirect && chat.user != null && blockedUserIds.contains(chat.user?.id)) {
            blockIndicator.visibility = View.VISIBLE
            chatNameView.setTextColor(ColorStateLists.pressedStateColorLight(Color.WHITE))
            lastMessageView.setTextColor(ColorStateLists.pressedStateColorLight(Color.WHITE))
            lastMessageView.text = itemView.context.getText(R.string.profile_blocked)
            lastMessageTimeView.visibility = View.INVISIBLE
        } else {
            blockIndicator.visibility = View.GONE
            // A title colour that parses to null falls back to white.
            val chatNameColor = ColorUtils.parseColorOrNull(chat.titleColor) ?: Color.WHITE
            chatNameView.setTextColor(ColorStateLists.pressedStateColorHeavy(chatNameColor))
            lastMessageView.setTextColor(ColorStateLists.pressedStateColorMedium(Color.WHITE))
            lastMessageView.text = lastMessageText(chat, itemView.context)
            lastMessageTimeView.text = lastMessageTime(chat.lastMessage)
            // The time is shown again here because the blocked branch may have hidden it on an
            // earlier bind.
            lastMessageTimeView.visibility = View.VISIBLE
        }

        // The listeners are set on every bind, so each one captures the chat bound now. The long
        // tap returns true, which consumes the event.
        itemView.setOnClickListener { clickSubject.onNext(chat) }
        itemView.setOnLongClickListener { longClickSubject.onNext(chat); true }

        ViewUtils.setVisible(muteIcon, chat.isMuted)

        // With a cover, Glide loads it and shows the type placeholder while loading. Without one,
        // the placeholder is set directly, so an old cover is not left behind.
        chat.cover?.let {
            Glide.with(itemView.context)
                .load(it)
                .placeholder(ChatTextUtils.chatPlaceholder(ChatType.fromValue(chat.type)))
                .into(channelIcon)
        } ?: run {
            channelIcon.setImageResource(ChatTextUtils.chatPlaceholder(ChatType.fromValue(chat.type)))
        }
    }
}
