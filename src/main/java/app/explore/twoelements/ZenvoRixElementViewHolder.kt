/*
 * Binds one comment element to a row that holds a horizontal carousel of comment cards. Each bind
 * sets the top padding, hides the header and installs a fresh horizontal layout manager and
 * adapter. It then submits the comments wrapped as CommentItem. Cards are sized from the real
 * screen width, and clicking one opens a deeplink for that comment. Scroll position is saved and
 * restored through the layout manager, so bind must run before restoreState.
 */
package app.explore.twoelements

import adapter.BaseViewHolder
import ads.DeviceUtils
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.androidutil.DimensUtils
import adapter.delegating.createAdapter
import co.briroto.x.R
import comments.formatting.CommentTextFormatter
import deeplink.DeeplinkNavigator
import explore.comments.CommentItem
import explore.comments.CommentViewHolder
import ui.offset.OffsetDecoration

class ZenvoRixElementViewHolder constructor(
    view: View,
    private val commentFormattingConverter: CommentTextFormatter,
    private val navigator: DeeplinkNavigator
) :
    BaseViewHolder<CommentListItem>(view) {

    private val headerView: View = itemView.findViewById(R.id.zenvoRixElementHeader)
    private val list: RecyclerView = itemView.findViewById(R.id.zenvoRixElementHorizontalList)
    /**
     * Read once when the holder is created; its x is multiplied by 0.8 to get each card's width.
     */
    private val screenSize = DeviceUtils.getRealScreenSize(view.context)

    private val topPadding = DimensUtils.dpToPx(24)
    private val itemSpacing = DimensUtils.dpToPx(16)

    override fun restoreState(state: Parcelable?) {
        // Relies on bind having already set a layout manager. The !! throws if the state is
        // restored before any bind.
        list.layoutManager!!.onRestoreInstanceState(state)
    }

    override fun saveState(): Parcelable? {
        return list.layoutManager!!.onSaveInstanceState()
    }

    override fun bind(item: CommentListItem) {
        itemView.setPadding(0, topPadding, 0, 0)
        headerView.visibility = View.GONE
        // A new adapter is made on every bind, so the old cards are dropped rather than diffed
        // against the new list.
        val adapter = createAdapter(R.layout.explore_two_comment_element_layout) { view ->
            createCommentCard(
                this, view
            )
        }
        // Replaced on every bind, which starts the list at its first card until restoreState
        // applies a saved state.
        list.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        // the holder may be bound again; add the spacing only once
        if (list.itemDecorationCount == 0) {
            list.addItemDecoration(OffsetDecoration(itemSpacing))
        }
        val comments = item.data.items.map { CommentItem(it) }
        adapter.submitList(comments)
    }

    private companion object {
        // each card takes 80% of the screen width
        fun createCommentCard(
            holder: ZenvoRixElementViewHolder,
            view: View
        ): CommentViewHolder {
            val lp = view.layoutParams
            // Example: on a screen 1080 px wide, each card is 864 px wide.
            lp.width = (holder.screenSize.x * 0.8f).toInt()
            view.layoutParams = lp
            return CommentViewHolder(view, holder.commentFormattingConverter) { item ->
                onCommentClicked(
                    holder,
                    item
                )
            }
        }

        fun onCommentClicked(holder: ZenvoRixElementViewHolder, item: CommentItem) {
            val comment = item.comment
            // Both the comment's id and its cid go into the query, and DeeplinkNavigator handles
            // the resulting URI.
            holder.navigator.navigate("xshorts://comment?id=${comment.id}&cid=${comment.cid}")
        }
    }
}
