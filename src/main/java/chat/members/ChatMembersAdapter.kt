package chat.members

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import mobi.garlavel.messenger2.models.ChatUser

/**
 * The people list of the chat settings screens (members, operators, the admin picker): one row per
 * user, optionally led by an "add" row, and an action button on the rows a manager may act on.
 * Clicks leave as streams so the presenters decide what a click means.
 */
class ChatMembersAdapter(
    private val config: AdapterConfig,
    private val canManage: Boolean = false,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * [showAddItem]: the list starts with a row titled [addItemTextRes] (invite members, add an
     * operator). [isMulti]: several users may be marked at once; otherwise a click marks only the
     * clicked one.
     */
    class AdapterConfig(
        val showAddItem: Boolean = false,
        @StringRes val addItemTextRes: Int = 0,
        val isMulti: Boolean = true,
    )

    private val users = ArrayList<ChatUser>()
    private val operatorIds = HashSet<String>()
    private val selectedIds = LinkedHashSet<String>()

    private val userClicksSubject = PublishSubject.create<ChatUser>()
    private val userActionClicksSubject = PublishSubject.create<ChatUser>()
    private val addItemClicksSubject = PublishSubject.create<Unit>()

    private val headerCount: Int get() = if (config.showAddItem) 1 else 0

    fun userClicks(): Observable<ChatUser> = userClicksSubject

    fun userActionClicks(): Observable<ChatUser> = userActionClicksSubject

    /** The action button on the members screen, where it removes the member. */
    fun removeClicks(): Observable<ChatUser> = userActionClicksSubject

    /** The add row on the members screen (invite). */
    fun inviteClicks(): Observable<Unit> = addItemClicksSubject

    /** The add row on the operators screen. */
    fun addOperatorClicks(): Observable<Unit> = addItemClicksSubject

    val selectedUserIds: Set<String> get() = selectedIds

    fun setMembers(members: List<ChatUser>) {
        users.clear()
        users.addAll(members)
        notifyDataSetChanged()
    }

    /** Appends the next page; a user already listed keeps its row. */
    fun addMembers(members: List<ChatUser>) {
        val known = users.mapTo(HashSet()) { it.id }
        val fresh = members.filter { known.add(it.id) }
        if (fresh.isEmpty()) return
        val start = headerCount + users.size
        users.addAll(fresh)
        notifyItemRangeInserted(start, fresh.size)
    }

    fun removeMember(userId: String) {
        val index = users.indexOfFirst { it.id == userId }
        if (index == -1) return
        users.removeAt(index)
        selectedIds.remove(userId)
        notifyItemRemoved(headerCount + index)
    }

    fun setOperators(operators: List<ChatUser>) {
        operatorIds.clear()
        operators.mapTo(operatorIds) { it.id }
        setMembers(operators)
    }

    fun addOperators(operators: List<ChatUser>) {
        operators.mapTo(operatorIds) { it.id }
        addMembers(operators)
    }

    /** The user was made an operator: its row loses the action button. */
    fun onOperatorAdded(userId: String) {
        if (!operatorIds.add(userId)) return
        val index = users.indexOfFirst { it.id == userId }
        if (index != -1) notifyItemChanged(headerCount + index)
    }

    fun clear() {
        users.clear()
        operatorIds.clear()
        selectedIds.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = headerCount + users.size

    override fun getItemViewType(position: Int): Int =
        if (position < headerCount) TYPE_ADD else TYPE_USER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ADD) {
            AddHolder(inflater.inflate(R.layout.item_chat_member_add, parent, false))
        } else {
            UserHolder(inflater.inflate(R.layout.item_chat_member, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddHolder -> holder.bind()
            is UserHolder -> holder.bind(users[position - headerCount])
        }
    }

    private fun onUserClicked(user: ChatUser) {
        if (!config.isMulti) {
            val previous = selectedIds.toList()
            selectedIds.clear()
            previous.forEach { id -> notifyUser(id) }
            selectedIds.add(user.id)
        } else if (!selectedIds.remove(user.id)) {
            selectedIds.add(user.id)
        }
        notifyUser(user.id)
        userClicksSubject.onNext(user)
    }

    private fun notifyUser(userId: String) {
        val index = users.indexOfFirst { it.id == userId }
        if (index != -1) notifyItemChanged(headerCount + index)
    }

    /** The owner and operators are never acted on; the rest only by a manager. */
    private fun hasAction(user: ChatUser): Boolean =
        canManage && user.role != ROLE_OWNER && user.id !in operatorIds

    private inner class AddHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.tvAddMember)

        fun bind() {
            if (config.addItemTextRes != 0) title.setText(config.addItemTextRes)
            itemView.setOnClickListener { addItemClicksSubject.onNext(Unit) }
        }
    }

    private inner class UserHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nick: TextView = view.findViewById(R.id.tvMemberNick)
        private val action: ImageView = view.findViewById(R.id.ivMemberAction)

        fun bind(user: ChatUser) {
            nick.text = user.nick.orEmpty()
            itemView.isActivated = user.id in selectedIds
            itemView.setOnClickListener { onUserClicked(user) }
            action.visibility = if (hasAction(user)) View.VISIBLE else View.GONE
            action.setOnClickListener { userActionClicksSubject.onNext(user) }
        }
    }

    private companion object {
        const val TYPE_ADD = 0
        const val TYPE_USER = 1
        const val ROLE_OWNER = 0
    }
}
