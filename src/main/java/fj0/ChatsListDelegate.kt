/*
 * Plugs the open-chats tab into the shared paged holder: the base class runs the paging and asks
 * this class for the adapter, layout manager, layout type and the row for each loaded Chat. Each
 * bind first undoes the previous binding and then hands control to the base class.
 */
package fj0

import adapter.DiffItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.explore.recentsearch.RecentSearchSubmitter
import app.explore.sections.FeedTransformer
import app.explore.ui.ZenvoRixPagedViewHolder
import chatitems.ChatItem
import chatlist.PagedChatListItem
import content.layouts.ChatListLayoutType
import content.layouts.LayoutType
import ej0.OpenChatDelegate
import explore.tabs2.ExploreFilterViewModel
import messenger.chat.ChatOpenController
import mobi.garlavel.messenger2.models.Chat
import search.viewmodel.SearchViewModel
import subscription.adapter.DelegatingPagingAdapter
import javax.inject.Provider

/**
 * Explore's paged open-chats tab: loads page after page of chats, and a tap keeps the typed search
 * among the recent ones and opens the chat.
 */
class ChatsListDelegate(
    view: View,
    private val textGrabber: RecentSearchSubmitter,
    private val openChatInteraction: ChatOpenController,
    fragment: Fragment,
    tabId: Lazy<Int>,
    searchViewModel: Provider<SearchViewModel>,
    elementViewModel: Provider<ExploreFilterViewModel>,
    transformer: FeedTransformer,
) : ZenvoRixPagedViewHolder<PagedChatListItem, Chat>(
    fragment,
    tabId,
    searchViewModel,
    elementViewModel,
    transformer,
    view
) {

    /**
     * A single instance, created with the holder, is returned every time the base asks for a
     * layout manager.
     */
    private val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(view.context)
    private val elementFactory: LayoutType = ChatListLayoutType()

    /**
     * This holder binds only paged chat lists; any other diff item is left to other delegates.
     */
    override fun canHandle(item: DiffItem): Boolean = item is PagedChatListItem

    override fun bind(item: PagedChatListItem) {
        // The previous section's binding is undone before the new one starts.
        onRecycled()
        // The base class then sets up the paged list, calling the factory methods below.
        super.bind(item)
    }

    /**
     * A new paging adapter is created for each call; a tap on any chat in it submits the search
     * and opens that chat.
     */
    override fun createAdapter(data: PagedChatListItem): DelegatingPagingAdapter =
        DelegatingPagingAdapter.Builder()
            .addDelegate(OpenChatDelegate { chat ->
                textGrabber.submitCurrentText()
                openChatInteraction.openChat(chat)
            })
            .build()

    override fun getElementFactory(): LayoutType = elementFactory

    override fun createLayoutManager(): RecyclerView.LayoutManager = layoutManager

    /**
     * The position is not used: every loaded Chat becomes a ChatItem.
     */
    override fun createElement(position: Int, item: Chat): DiffItem = ChatItem(item)
}
