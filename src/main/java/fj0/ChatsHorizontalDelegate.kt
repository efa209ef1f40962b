/*
 * Each chats row of the Explore list gets its own holder built by the factory below, with the four
 * collaborators passed in unchanged. On bind, the holder points the header at a tab deeplink or a
 * compilation screen, then builds a fresh inner adapter and fills the inner list. The header's
 * click listener is set on each bind and cleared on recycle, so a recycled view drops the last
 * row's data and navigators.
 */
package fj0

import adapter.BaseViewHolder
import adapter.ClassBoundAdapter
import adapter.createViewHolderFactory
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.explore.recentsearch.RecentSearchSubmitter
import app.explore.sections.ExploreHeaderHolder
import app.navigation4.TagNavigator
import chatitems.ChatItem
import chatlist.ChatListItem
import co.briroto.x.R
import deeplink.DeeplinkNavigator
import deeplink.DeeplinkParser
import ej0.OpenChatDelegate
import messenger.chat.ChatOpenController
import subscription.adapter.CompositeAdapter

/**
 * Explore's titled open-chats section (the short, unpaged chats layouts): a header that opens the
 * section's tab or its compilation, and the first chats of it; a tap on one opens that chat.
 */
class ChatsHorizontalDelegate(
    exploreCoordinator: TagNavigator,
    deeplinkNavigator: DeeplinkNavigator,
    textGrabber: RecentSearchSubmitter,
    openChatInteraction: ChatOpenController,
) : ClassBoundAdapter<ChatListItem, ChatsHorizontalDelegate.ChatListElementHolder>(
    ChatListItem::class.java,
    createViewHolderFactory(R.layout.explore_two_vertical_list_element) {
        /**
         * Runs once for each new view inflated from the two-row layout; every holder shares the
         * delegate's collaborators.
         */
        ChatListElementHolder(it, exploreCoordinator, deeplinkNavigator, textGrabber, openChatInteraction)
    }
) {

    class ChatListElementHolder(
        view: View,
        private val exploreCoordinator: TagNavigator,
        private val deeplinkNavigator: DeeplinkNavigator,
        private val textGrabber: RecentSearchSubmitter,
        private val openChatInteraction: ChatOpenController,
    ) : BaseViewHolder<ChatListItem>(view) {

        /**
         * The inner list that shows this section's chats; its adapter is replaced on every bind.
         */
        private val recyclerView = view.findViewById<RecyclerView>(R.id.zenvoRixElementList)
        private val header = ExploreHeaderHolder(view)

        override fun bind(item: ChatListItem) {
            val data = item.getChatData()
            header.setSectionName(data.title)
            // Copied into a local val so that the null check below smart-casts it inside the click
            // lambda.
            val tabId = data.tabId
            header.setHeaderClickListener {
                // A section with a tab id opens that tab through a deeplink; otherwise the
                // compilation screen opens with the section's id, title and share URL.
                if (tabId != null) {
                    deeplinkNavigator.navigate(DeeplinkParser.buildTabUri(tabId))
                } else {
                    exploreCoordinator.openChatCompilation(data.id, data.title, data.shareUrl)
                }
            }
            // A new adapter on every bind means no list or click handler carries over from the
            // section bound to this view before.
            val adapter = CompositeAdapter.Builder()
                .addDelegate(OpenChatDelegate { chat ->
                    textGrabber.submitCurrentText()
                    // The typed search is submitted before the chat opens.
                    openChatInteraction.openChat(chat)
                })
                .build()
            // The adapter is attached before the list is submitted, so the new items go into the
            // adapter that is on screen.
            recyclerView.adapter = adapter
            // totalCount caps how many chats are shown: with 10 items and totalCount 4, the first
            // 4 are wrapped as ChatItem; a count above the list size shows all of them.
            adapter.submitList(data.items.take(item.totalCount).map(::ChatItem))
        }

        override fun onRecycled() {
            // Clearing the listener stops a recycled view from keeping a lambda that captures the
            // old section's data.
            header.setHeaderClickListener(null)
        }
    }
}
