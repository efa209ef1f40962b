package chat.adapter

import android.view.View
import mobi.garlavel.messenger2.cache.entities.ChatUserEntity

/**
 * One row of the chat screen's message list. The adapter picks the row's holder by [viewType]
 * (0 own text, 3 own content, 4 other's content, 5 service, 6 own file, 7 other's file, any
 * other value a text of another user); the holders cast to the kind they show.
 * [status]: 0 delivered, 1 read, 2 failed, 3 in progress.
 */
abstract class ChatAdapterMessage(
    val id: String,
    val timestamp: Long,
    var status: Int,
    val user: ChatUserEntity?,
) {
    abstract val viewType: Int

    /**
     * What the row shows around its body; set by whoever builds the list (the converter from the
     * page order, the adapter again from the row's neighbours when it binds).
     */
    val flags = Flags()

    /**
     * Whether [other] continues this row's run of one author's messages: both from the same user
     * and neither a service line (the rule the converter's nick and avatar follow).
     */
    fun isSameGroup(other: ChatAdapterMessage?): Boolean =
        other != null && viewType != SERVICE && other.viewType != SERVICE && other.user?.userId == user?.userId

    class Flags(
        var showStatus: Boolean = false,
        var showDateTop: Boolean = false,
        var showUnread: Boolean = false,
        var showNick: Boolean = false,
        var avatarVisibility: Int = View.GONE,
        var timeVisibility: Int = View.VISIBLE,
    )

    private companion object {
        const val SERVICE = 5
    }
}

/**
 * A text of the current user sent from this device, shown with its delivery status; the own text
 * row's holder reads every own text as one, so a stored one ([RealMessage]) is one too.
 */
open class LocalMessage(
    id: String,
    timestamp: Long,
    status: Int,
    user: ChatUserEntity?,
    val text: String,
) : ChatAdapterMessage(id, timestamp, status, user) {
    override val viewType: Int = 0
}
