package app.comments.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.profile.AvatarUrlResolver
import co.briroto.x.R
import com.bumptech.glide.Glide
import mobi.garlavel.rest.content.User

/**
 * The users offered for an @mention under the comment input. Rows have one fixed height, so the
 * panel can size its sheet from [itemCount] alone: each change of the list reports the new height.
 */
class MentionsAdapter(
    private val avatarUrlProvider: AvatarUrlResolver
) : RecyclerView.Adapter<MentionsAdapter.MentionViewHolder>() {

    interface UserClickListener {
        fun onUserClick(user: User)
    }

    private val users = ArrayList<User>()
    private var userClickListener: UserClickListener? = null
    private var onContentHeightChanged: ((Int) -> Unit)? = null
    private var rowHeight = 0

    fun setUserClickListener(listener: UserClickListener?) {
        userClickListener = listener
    }

    fun setOnContentHeightChanged(listener: ((Int) -> Unit)?) {
        onContentHeightChanged = listener
    }

    fun setItems(items: List<User>) {
        users.clear()
        users.addAll(items)
        notifyDataSetChanged()
        reportContentHeight()
    }

    fun clear() {
        users.clear()
        notifyDataSetChanged()
        reportContentHeight()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        rowHeight = recyclerView.resources.getDimensionPixelSize(R.dimen.mention_row_height)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MentionViewHolder =
        MentionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mention_user_item, parent, false))

    override fun onBindViewHolder(holder: MentionViewHolder, position: Int) {
        holder.bind(users[position])
    }

    override fun getItemCount(): Int = users.size

    private fun reportContentHeight() {
        onContentHeightChanged?.invoke(users.size * rowHeight)
    }

    inner class MentionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar: ImageView = itemView.findViewById(R.id.avatar)
        private val nickname: TextView = itemView.findViewById(R.id.nickname)
        private var user: User? = null

        init {
            itemView.setOnClickListener { user?.let { userClickListener?.onUserClick(it) } }
        }

        fun bind(user: User) {
            this.user = user
            nickname.text = user.nick
            Glide.with(itemView)
                .load(avatarUrlProvider.getSmallAvatarUrl(user))
                .placeholder(R.drawable.profile)
                .into(avatar)
        }
    }
}
