/*
 * Shows open chats in a RecyclerView, using one of three item layouts picked by the constructor
 * flags, and reports tapped chats on `clicks`. Callers fill the list only through `replaceChats`
 * or `addChats`, which change the backing list and send the matching RecyclerView notification.
 * Each holder reads that list by position when it binds, so the list and the notifications must
 * stay in step.
 */
package openchats

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import constraint.ConstraintRatioCalculator
import app.theme.ThemedResources
import app.view.ext.inflate
import co.briroto.x.R
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import mobi.garlavel.messenger2.models.Chat

class OpenChatsAdapter(
    context: Context,
    private val maxMembersCount: Long,
    private val exploreMode: Boolean,
    private val isElementFromVerticalFeed: Boolean
) : RecyclerView.Adapter<OpenChatsAdapter.BaseChatViewHolder>() {

    /**
     * Shared with every holder, which pushes tapped chats into it. A PublishSubject gives
     * subscribers only the clicks made after they subscribe.
     */
    private val clickSubject: PublishSubject<Chat> = PublishSubject.create()
    private val screenSize = ConstraintRatioCalculator.screenSize(context)
    private val itemPadding = context.resources.getDimensionPixelSize(R.dimen.messenger_explore_open_channel_item_padding)

    private val chats: MutableList<Chat> = mutableListOf()

    private val placeholderDrawable = ThemedResources.getDrawable(context, R.drawable.ic_channel_avatar)

    /**
     * Exposed as a plain Observable, so outside code can read clicks but not emit them.
     */
    val clicks: Observable<Chat> = clickSubject

    override fun onBindViewHolder(holder: BaseChatViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseChatViewHolder {
        return ChatViewHolder(createItemView(parent), clickSubject)
    }

    /**
     * In explore mode the width is the shorter screen side minus the padding, so items keep the
     * same width in either orientation. For example, 1080x2340 with a padding of 48 gives 1032.
     * This branch returns straight from the function.
     */
    private fun createItemView(parent: ViewGroup): View {
        return when {
            exploreMode -> {
                val view = parent.inflate(R.layout.item_open_chat_explore)
                view.layoutParams = LinearLayout.LayoutParams(
                    minOf(screenSize.x, screenSize.y) - itemPadding,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                return view
            }
            isElementFromVerticalFeed -> {
                parent.inflate(R.layout.item_open_chat_vertical)
            }
            else -> {
                parent.inflate(R.layout.item_open_chat)
            }
        }
    }

    override fun getItemCount(): Int {
        return chats.size
    }

    /**
     * Replaces the whole list, so it signals a full data change rather than ranged updates.
     */
    fun replaceChats(newData: List<Chat>) {
        chats.clear()
        chats.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * An empty batch is skipped so no zero-length insert is reported. For example, with 20 chats
     * and 10 added, it calls notifyItemRangeInserted(20, 10).
     */
    fun addChats(dataForAdd: List<Chat>) {
        if (dataForAdd.isNotEmpty()) {
            val startRange = chats.size
            chats.addAll(dataForAdd)
            notifyItemRangeInserted(startRange, chats.size - startRange)
        }
    }

    fun hasNoChats(): Boolean {
        return chats.isEmpty()
    }

    /**
     * Inner class, so it reads the adapter's list, member limit and placeholder directly.
     */
    inner class ChatViewHolder(
        itemView: View,
        private val clickSubject: PublishSubject<Chat>
    ) : BaseChatViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.tvChatTitle)
        private val descriptionView: TextView = itemView.findViewById(R.id.tvChatDescription)
        private val membersView: TextView = itemView.findViewById(R.id.tvMembers)
        private val avatarView: ImageView = itemView.findViewById(R.id.ivChatAvatar)

        override fun bind(position: Int) {
            val chat = chats[position]
            titleView.text = chat.title
            descriptionView.text = chat.name
            // Shows the count against the limit, for example "37/500".
            membersView.text = "${chat.totalMembersCount}/$maxMembersCount"
            Glide.with(itemView.context)
                .load(chat.cover)
                .placeholder(placeholderDrawable)
                .into(avatarView)
            // The listener is set again on every bind and captures this chat, so a recycled view
            // reports the chat it now shows.
            itemView.setOnClickListener { clickSubject.onNext(chat) }
        }
    }

    /**
     * Inner, so subclasses can reach the adapter's state.
     */
    abstract inner class BaseChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract fun bind(position: Int)
    }
}
