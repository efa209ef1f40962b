package chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.blocked.MessageLinkFilter
import chatitems.ChatItem
import chatitems.ChatListItem
import chatitems.InvitesItem
import chatlist.BaseItemViewHolder
import chatlist.ChatViewHolder
import chatlist.InvitesViewHolder
import co.briroto.x.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import mobi.garlavel.messenger2.models.Chat

/**
 * The rows of the chat list: the banner of pending group invites (while group chats are on and
 * invites wait) above the user's chats. ChatListPresenter feeds it the chats and the blocked user
 * ids, and reads the taps through the click streams.
 */
class ChatsAdapter(
    private val antispamManager: MessageLinkFilter,
    private val isGroupChatsEnabled: Boolean
) : RecyclerView.Adapter<BaseItemViewHolder>() {

    private val chats = ArrayList<Chat>()
    private var invitesCount = 0
    /** One list for the adapter's life: the chat holders keep it and see each update. */
    private val blockedUserIds = ArrayList<String>()
    private var onChanged: (() -> Unit)? = null

    private val chatClicks = PublishSubject.create<Chat>()
    private val chatLongClicks = PublishSubject.create<Chat>()
    private val invitesClicks = PublishSubject.create<Unit>()

    private val showsInvitesRow: Boolean
        get() = isGroupChatsEnabled && invitesCount > 0

    private fun itemAt(position: Int): ChatListItem =
        if (showsInvitesRow) {
            if (position == 0) InvitesItem(invitesCount) else ChatItem(chats[position - 1])
        } else {
            ChatItem(chats[position])
        }

    private fun changed() {
        notifyDataSetChanged()
        onChanged?.invoke()
    }

    fun setOnChanged(listener: () -> Unit) {
        onChanged = listener
    }

    /** Replaces the whole list. */
    fun setChats(newChats: MutableList<Chat>) {
        chats.clear()
        chats.addAll(newChats)
        changed()
    }

    /**
     * Adds chats the list does not hold yet (matched by name), at the top or at the bottom; a chat
     * it holds already keeps its place.
     */
    fun addChats(newChats: MutableList<Chat>, toTop: Boolean) {
        val known = chats.mapTo(HashSet()) { it.name }
        val added = newChats.filter { known.add(it.name) }
        if (toTop) chats.addAll(0, added) else chats.addAll(added)
        changed()
    }

    /** Puts each given chat in place of the held chat of the same name; unknown chats are left out. */
    fun updateChats(updated: List<Chat>) {
        val byName = updated.associateBy { it.name }
        for (i in chats.indices) {
            byName[chats[i].name]?.let { chats[i] = it }
        }
        changed()
    }

    fun removeChat(chatName: String?) {
        if (chats.removeAll { it.name == chatName }) {
            changed()
        }
    }

    fun setInvitesCount(count: Int) {
        invitesCount = count
        changed()
    }

    fun hideInvites() {
        setInvitesCount(0)
    }

    /**
     * True while the list holds no chat: the presenter then shows the empty layout, which carries
     * the invites counter.
     */
    fun hasInvites(): Boolean = chats.isEmpty()

    /** The ids of the users blocked in the messenger: their direct chats show as blocked. */
    fun setInvites(userIds: List<String>) {
        blockedUserIds.clear()
        blockedUserIds.addAll(userIds)
        changed()
    }

    fun getChatClicks(): Observable<Chat> = chatClicks

    fun getChatLongClicks(): Observable<Chat> = chatLongClicks

    fun getCreateGroupClicks(): Observable<Unit> = invitesClicks

    override fun getItemCount(): Int = chats.size + if (showsInvitesRow) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (showsInvitesRow && position == 0) TYPE_INVITES else TYPE_CHAT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_INVITES) {
            InvitesViewHolder(inflater.inflate(R.layout.item_chat_list_invites, parent, false), invitesClicks)
        } else {
            ChatViewHolder(
                inflater.inflate(R.layout.item_chat_list_chat, parent, false),
                chatClicks,
                chatLongClicks,
                antispamManager,
                blockedUserIds
            )
        }
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder, position: Int) {
        holder.bind(itemAt(position))
    }

    private companion object {
        const val TYPE_CHAT = 0
        const val TYPE_INVITES = 1
    }
}
