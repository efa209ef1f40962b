/*
 * Binds a ChatItem's chat to a row: title, a description hidden when blank, a member count and an
 * avatar loaded with Glide. bind keeps the returned Glide target so onRecycled can clear it and
 * remove the click listener before the view is reused for another chat.
 */
package ej0

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import co.briroto.x.R
import com.bumptech.glide.request.target.Target
import adapter.BaseViewHolder
import com.bumptech.glide.request.RequestOptions
import chatitems.ChatItem
import mobi.garlavel.messenger2.models.Chat
import com.bumptech.glide.Glide

class OpenChatViewHolder(
    view: View,
    private val onChatItemClick: (Chat) -> Unit,
) : BaseViewHolder<ChatItem>(view) {

    private val avatarView: ImageView = view.findViewById(R.id.ivChatAvatar)
    private val titleView: TextView = view.findViewById(R.id.tvChatTitle)
    private val descriptionView: TextView = view.findViewById(R.id.tvChatDescription)
    private val membersView: TextView = view.findViewById(R.id.tvMembers)

    private var avatarRequest: Target<Drawable>? = null
    /**
     * Glide.with(itemView) ties these requests to the lifecycle of the view's host.
     */
    private val glideRequests = Glide.with(itemView)

    override fun onRecycled() {
        itemView.setOnClickListener(null)
        // clear cancels a pending load and releases the image; a null target is ignored.
        glideRequests.clear(avatarRequest)
        avatarRequest = null
    }

    override fun bind(item: ChatItem) {
        val chat = item.chat
        itemView.setOnClickListener { onChatItemClick(chat) }
        titleView.text = chat.title
        descriptionView.text = chat.description
        // == true counts a null description as false, so null and "" both hide the view.
        descriptionView.isVisible = chat.description?.isNotEmpty() == true
        membersView.text = itemView.context.getString(
                R.string.explore_two_elements_chats_members_count,
                chat.totalMembersCount,
        )
        membersView.setTextColor(itemView.context.getColor(R.color.text_icons_quaternary))

        // A null or empty cover falls back to the ic_channel_avatar resource, which also serves as
        // placeholder and error image; for example, cover "" loads that drawable directly.
        avatarRequest = glideRequests
                .load(chat.cover.takeIf { !it.isNullOrEmpty() } ?: R.drawable.ic_channel_avatar)
                .apply(RequestOptions().placeholder(R.drawable.ic_channel_avatar).error(R.drawable.ic_channel_avatar))
                .into(avatarView)
    }
}
