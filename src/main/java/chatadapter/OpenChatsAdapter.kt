/*
 * Turns the chats held by FeedAdapter into a single kind of row: each created holder caches its
 * four views, and binding fills them from the chat at that position.
 */
package chatadapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.text.ChatTextUtils
import app.theme.ThemedResources
import app.view.ext.inflate
import co.briroto.x.R
import com.bumptech.glide.Glide
import feedadapter.FeedAdapter
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.search.OpenChatsFeed

/**
 * The rows of the open chat search: each chat's cover, title, name and members against [maxMembers] (e.g. "37/100");
 * a tap hands the chat to [onChatClick].
 */
class OpenChatsAdapter(
    context: Context,
    private val maxMembers: Long,
    private val onChatClick: (Chat) -> Unit,
) : FeedAdapter<Chat, OpenChatsFeed>() {

    /**
     * Resolved once against the given context's theme and reused as the loading image for every
     * row.
     */
    private val placeholderDrawable = ThemedResources.getDrawable(context, R.drawable.ic_channel_avatar)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChatViewHolder(parent.inflate(R.layout.item_open_chat))

    /**
     * The cast holds because onCreateViewHolder creates no other holder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChatViewHolder).bind(getItem(position))
    }

    private inner class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tvChatTitle)
        private val descriptionView: TextView = itemView.findViewById(R.id.tvChatDescription)
        private val membersView: TextView = itemView.findViewById(R.id.tvMembers)
        private val avatarView: ImageView = itemView.findViewById(R.id.ivChatAvatar)

        fun bind(chat: Chat) {
            titleView.text = chat.title
            descriptionView.text = chat.name
            // The format string depends only on maxMembers; each row fills in only its own member
            // count.
            membersView.text = String.format(ChatTextUtils.getMembersCountFormat(maxMembers), chat.totalMembersCount)
            // Glide ties the load to the row's context. On a recycled row, into() replaces the
            // previous cover request for the same view.
            Glide.with(itemView.context).load(chat.cover).placeholder(placeholderDrawable).into(avatarView)
            // Set again on each bind, so a recycled row reports the chat it shows now, not the one
            // it showed before.
            itemView.setOnClickListener { onChatClick(chat) }
        }
    }
}
