/*
 * Binds a horizontal chat section made of a header and a nested grid of chats that scrolls
 * sideways. Tapping the header logs the event and opens the full compilation. Each bind builds a
 * fresh adapter and layout manager, adds the spacing decoration only once per view, and submits
 * the chats wrapped as ChatItem. Tapping a chat submits the current search text, then opens that
 * chat. The nested list's scroll position is saved and restored through its layout manager state.
 */
package explore.horizontal.chats

import adapter.BaseViewHolder
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics4.AnalyticsEventSender
import app.androidutil.DimensUtils
import chatitems.ChatItem
import app.chat.list.ChatItemViewHolder
import app.explore.recentsearch.RecentSearchSubmitter
import app.explore.sections.ExploreHeaderHolder
import app.navigation4.TagNavigator
import adapter.delegating.createAdapter
import co.briroto.x.R
import messenger.chat.ChatOpenController
import mobi.garlavel.messenger2.models.Chat
import ui.offset.OffsetDecoration

class HorizontalChatViewHolder(
    view: View,
    private val exploreCoordinator: TagNavigator,
    private val textGrabber: RecentSearchSubmitter,
    private val tracker: AnalyticsEventSender,
    private val openChatInteraction: ChatOpenController
) : BaseViewHolder<HorizontalChatItem>(view) {

    private val recyclerView: RecyclerView = view.findViewById(R.id.zenvoRixElementHorizontalList)
    private val header = ExploreHeaderHolder(view)
    /**
     * The dp spacing is converted once per holder and reused by the decoration.
     */
    private val spacing = DimensUtils.dpToPx(spacingDp)

    override fun bind(item: HorizontalChatItem) {
        val data = item.data
        header.setSectionName(data.title)
        header.setHeaderClickListener {
            tracker.trackCompilationOpened(data.id)
            exploreCoordinator.openChatCompilation(data.id, data.title, data.shareUrl)
        }
        val adapter = createAdapter(
            R.layout.explore_two_horizontal_open_chat_item,
            ::createOpenChatHolder
        )
        recyclerView.adapter = adapter
        // With HORIZONTAL orientation the span count of 2 gives two rows that scroll sideways.
        recyclerView.layoutManager = GridLayoutManager(itemView.context, numberOfColumns, GridLayoutManager.HORIZONTAL, false)
        // The same view is rebound many times, so without this guard every bind would stack
        // another offset decoration.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(OffsetDecoration(spacing))
        adapter.submitList(data.items.map(::ChatItem))

    }

    private fun createOpenChatHolder(view: View): ChatItemViewHolder {
        return ChatItemViewHolder(view) { chat: Chat ->
            textGrabber.submitCurrentText()
            openChatInteraction.openChat(chat)
        }
    }
    /**
     * Clears the header listener so a recycled view no longer opens this section, and detaches the
     * chat opener.
     */
    override fun onRecycled() {
        header.setHeaderClickListener(null)
        openChatInteraction.detach()
    }

    override fun saveState(): Parcelable? {
        // The layout manager is only set in bind, so this must not run before the first bind.
        return recyclerView.layoutManager!!.onSaveInstanceState()
    }

    override fun restoreState(state: Parcelable?) {
        recyclerView.layoutManager!!.onRestoreInstanceState(state)
    }

    private companion object {
        private const val numberOfColumns = 2
        private const val spacingDp = 16
    }
}
