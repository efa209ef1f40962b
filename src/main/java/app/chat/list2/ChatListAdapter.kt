/*
 * Shows Chat rows in a feed list. Each row gets an OpenChatViewHolder holding the click callback.
 * Binding lets the base adapter bind first, then wraps the row's Chat in a ChatItem.
 */
package app.chat.list2

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import ej0.OpenChatViewHolder
import chatitems.ChatItem
import feedadapter.BaseFeedAdapter
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.search.OpenChatsFeed
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import jallalix.IndexListener

class ChatListAdapter(
    fragment: Fragment,
    @LayoutRes
    layout: Int,
    listener: IndexListener?,
    private val onChatItemClick: (Chat) -> Unit
) : BaseFeedAdapter<Chat, OpenChatsFeed>(fragment, layout, listener) {

    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<IndexedValue2<Chat>> {
        return OpenChatViewHolder(view, onChatItemClick)
    }

    override fun bindViewHolder(holder: ItemViewHolder<IndexedValue2<Chat>>?, position: Int) {
        super.bindViewHolder(holder, position)

        // The indexed wrapper's value is cast to a nullable Chat and then forced with !!, so a row
        // without a Chat throws here.
        val item = getItem(position).value as Chat?

        (holder as OpenChatViewHolder).bind(ChatItem(item!!))
    }
}
