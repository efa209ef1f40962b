package app.chat.converter

import android.util.Patterns
import android.view.View
import chat.adapter.ChatAdapterMessage
import chat.adapter.LocalMediaMessage
import chat.adapter.LocalMessage
import chat.adapter.MediaMessage
import chat.adapter.RealMessage
import chat.adapter.ServiceMessage
import chat.extensions.isOwnMessage
import chat.extensions.isServiceMessage
import chatmessages.ChatTextMessage
import mapper.ChatMapper
import mobi.garlavel.messenger2.models.ChatMessage
import java.util.Calendar
import javax.inject.Inject

/**
 * Turns the chat messages of a page or an event into the rows of the chat screen's list: each
 * message gets the row kind its holder expects (own or other's text, media, a send still on this
 * device, a service line), and with [withFlags] the row also learns what it shows around its body.
 */
class ChatMessageToAdapterConverter @Inject constructor() {

    fun convertMessages(messages: List<ChatMessage>, withFlags: Boolean): List<ChatAdapterMessage> {
        var previous: ChatMessage? = null
        return messages.map { message ->
            toRow(message).also { row ->
                if (withFlags) setFlags(row, message, previous)
                previous = message
            }
        }
    }

    fun convertMessage(message: ChatMessage, withFlags: Boolean): ChatAdapterMessage =
        convertMessages(listOf(message), withFlags).first()

    private fun toRow(message: ChatMessage): ChatAdapterMessage {
        val user = message.author?.let(ChatMapper::toUserEntity)
        if (message.isServiceMessage) {
            return ServiceMessage(
                message.id, message.timestamp, user, message.type,
                message.inviter?.let(ChatMapper::toUserEntity), message.serviceMessageChanges.orEmpty()
            )
        }
        val own = message.isOwnMessage
        val localId = message.payload?.localId
        // A send from this device that the server has not confirmed (pending 3 or failed 2) is
        // still known by its local id and can be retried or deleted.
        val unconfirmed = own && (message.status == STATUS_FAILED || message.status == STATUS_PENDING)
        if (own && message.localUri != null) {
            return LocalMediaMessage(
                localId ?: message.id, message.timestamp, message.status, user,
                message.id.takeIf { it != localId }, message.localUri, message.localWidth, message.localHeight,
                message.mediaFiles
            )
        }
        if (message.mediaFiles.isNotEmpty()) {
            return MediaMessage(
                localId ?: message.id, message.timestamp, message.status, user, message.id, message.type,
                message.text, message.mediaFiles, own
            )
        }
        val text = message.text.orEmpty()
        return when {
            unconfirmed -> LocalMessage(localId ?: message.id, message.timestamp, message.status, user, text)
            own -> RealMessage(
                localId ?: message.id, message.timestamp, message.status, user, message.id, message.type,
                message.text, emptyList(), linksOf(text), mentionsOf(text), OWN_TEXT
            )
            else -> ChatTextMessage(message.id, message.timestamp, message.status, user, text)
        }
    }

    private fun setFlags(row: ChatAdapterMessage, message: ChatMessage, previous: ChatMessage?) {
        val own = message.isOwnMessage
        row.flags.showStatus = own
        row.flags.showDateTop = previous == null || !sameDay(previous.timestamp, message.timestamp)
        // Consecutive messages of one author show the nick and avatar once.
        val sameAuthor = previous != null && !previous.isServiceMessage && previous.author?.id == message.author?.id
        row.flags.showNick = !own && !message.isServiceMessage && !sameAuthor
        row.flags.avatarVisibility = if (row.flags.showNick) View.VISIBLE else View.GONE
    }

    private fun sameDay(first: Long, second: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = first }
        val b = Calendar.getInstance().apply { timeInMillis = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    private fun linksOf(text: String): List<String> {
        val matcher = Patterns.WEB_URL.matcher(text)
        return buildList { while (matcher.find()) add(matcher.group()) }
    }

    private fun mentionsOf(text: String): List<String> = MENTION.findAll(text).map { it.groupValues[1] }.toList()

    private companion object {
        const val STATUS_FAILED = 2
        const val STATUS_PENDING = 3
        const val OWN_TEXT = 0
        val MENTION = Regex("@([\\w.]+)")
    }
}
