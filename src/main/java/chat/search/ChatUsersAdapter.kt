/*
 * Lists a fixed block of action rows followed by the found users, all rows using one layout and
 * one holder type. Position 0 is always the group chat row, position 1 is the open chats row only
 * while the criterion is enabled, and every later position maps to users[position - actionRows].
 * Each kind of tap goes out through its own subject.
 */
package chat.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.criteria.OpenChatEnabledCriterion
import co.briroto.x.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import mobi.garlavel.messenger2.models.ChatUser

/**
 * The create-chat list: a "new group chat" row, an "open chats" row while open chats are announced,
 * then the users found for the query; a tap on a user starts a direct chat with them.
 */
class ChatUsersAdapter(private val openChatAnnouncementCriterion: OpenChatEnabledCriterion) :
    RecyclerView.Adapter<ChatUsersAdapter.RowHolder>() {

    private val users = mutableListOf<ChatUser>()
    private val userClicks = PublishSubject.create<ChatUser>()
    private val newGroupChatClicks = PublishSubject.create<Unit>()
    private val openChatsClicks = PublishSubject.create<Unit>()

    /** Read on every count so the rows follow the setting. */
    private val actionRows: Int get() = if (openChatAnnouncementCriterion.isEnabled) 2 else 1

    fun userClicks(): Observable<ChatUser> = userClicks

    fun newGroupChatClicks(): Observable<Unit> = newGroupChatClicks

    fun openChatsClicks(): Observable<Unit> = openChatsClicks

    fun setItems(items: List<ChatUser>) {
        users.clear()
        users.addAll(items)
        // A full refresh replaces the whole user list at once; the action rows ahead of it stay
        // the same.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = actionRows + users.size

    /**
     * There is no getItemViewType, so any holder can be recycled into any row; bind therefore
     * resets both the label and the click action every time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_member_add, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        when {
            position == 0 -> holder.bind(holder.text.context.getString(R.string.messenger_chat_sharing_popup_group_chats)) {
                newGroupChatClicks.onNext(Unit)
            }
            // Only reached at position 1, and only while actionRows is 2.
            position < actionRows -> holder.bind(holder.text.context.getString(R.string.messenger_chat_sharing_popup_open_chats)) {
                openChatsClicks.onNext(Unit)
            }
            else -> users[position - actionRows].let { user -> holder.bind(user.nick.orEmpty()) { userClicks.onNext(user) } }
        }
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tvAddMember)

        fun bind(label: String, onClick: () -> Unit) {
            text.text = label
            // The listener sits on the text view rather than the whole row, and each bind replaces
            // the previous one, so a recycled holder never fires its old row's action.
            text.setOnClickListener { onClick() }
        }
    }
}
