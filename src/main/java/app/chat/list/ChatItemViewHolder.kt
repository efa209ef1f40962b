/*
 * Binds one chat row in a list: the title and description text, a click callback that passes the
 * row's Chat, and a Glide avatar load. bind and onRecycled work as a pair. bind stores the Glide
 * target, and onRecycled cancels it and removes the click listener so a reused view does not keep
 * the old row.
 */
package app.chat.list

import adapter.BaseViewHolder
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import chatitems.ChatItem
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestOptions
import mobi.garlavel.messenger2.models.Chat

class ChatItemViewHolder(
    view: View,
    private val onChatItemClick: (Chat) -> Unit
) :
    BaseViewHolder<ChatItem>(view) {

    private val avatarView: ImageView = view.findViewById(R.id.ivChatAvatar)
    private val titleView: TextView = view.findViewById(R.id.tvChatTitle)
    private val descriptionView: TextView = view.findViewById(R.id.tvChatDescription)
    /**
     * Glide.with(itemView) ties these requests to the lifecycle of whatever hosts the row.
     */
    private val glideRequests: RequestManager = Glide.with(itemView)
    /**
     * Kept so onRecycled can clear this exact request.
     */
    private var avatarRequest: Target<Drawable>? = null

    override fun bind(item: ChatItem) {
        val chat = item.chat
        // Set again on every bind so the listener captures this row's chat.
        itemView.setOnClickListener {
            onItemClicked(chat, it)
        }
        titleView.text = chat.title
        descriptionView.text = chat.description
        // Hidden for null and for empty text.
        descriptionView.isVisible = !chat.description.isNullOrEmpty()
        // The request falls back to the default drawable. For example, a null or empty cover loads
        // R.drawable.ic_channel_avatar directly, and the same drawable covers the placeholder and
        // error cases.
        avatarRequest = glideRequests.load(chat.cover?.takeIf { it.isNotEmpty() } ?: R.drawable.ic_channel_avatar)
            .apply(RequestOptions().placeholder(R.drawable.ic_channel_avatar).error(R.drawable.ic_channel_avatar))
            .into(avatarView)
    }

    override fun onRecycled() {
        itemView.setOnClickListener(null)
        glideRequests.clear(avatarRequest)
        avatarRequest = null
    }

    private fun onItemClicked(chat: Chat, view: View) {
        onChatItemClick.invoke(chat)
    }
}
