package profileadapter

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.feed3.FeedAdapterItem
import app.recycler.BaseFeedAdapter
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import jallalix.IndexListener
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.content.User
import ui.feed.holders.ContentItemViewHolder

/**
 * The grid of the posts on a profile page: one tile a post with its badges, and after the tiles
 * an optional footer view (the spacer under another user's posts that keeps the last row clear of
 * the subscribe button). The boost badge of the user's own boosted posts shows where the boost
 * upsell is on.
 */
class ProfileFeedAdapter(
    fragment: Fragment,
    @LayoutRes layout: Int,
    listener: IndexListener?,
    /** The page's user, read when asked (the adapter is made before the user is loaded). */
    val userProvider: () -> User?,
    /** Whether the tiles show their info bar; the tab's layout decides what it holds. */
    val showInfoBar: Boolean,
    private val withTextUpsell: Boolean,
) : BaseFeedAdapter<GarlaVel?, GarlaVelFeed?>(fragment, layout, listener) {

    private var footer: View? = null

    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<IndexedValue2> =
        ContentItemViewHolder(fragment, view, this).apply {
            setShowBoostIcon(withTextUpsell)
        }

    /** The row at [position]; its content is null for a row that holds no post. */
    fun getFeedItem(position: Int): ProfileFeedItem =
        ProfileFeedItem((items.getOrNull(position) as? FeedAdapterItem<*>)?.value as GarlaVel?)

    /** Puts [view] after the tiles, across the whole width of the grid. */
    fun addFooter(view: View) {
        val hadFooter = footer != null
        footer = view
        if (hadFooter) notifyItemChanged(items.size) else notifyItemInserted(items.size)
    }

    override fun getItemCount(): Int = items.size + if (footer != null) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position == items.size && footer != null) FOOTER_TYPE else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<IndexedValue2> {
        if (viewType != FOOTER_TYPE) return super.onCreateViewHolder(parent, viewType)
        val view = requireNotNull(footer)
        (view.parent as? ViewGroup)?.removeView(view)
        view.layoutParams = StaggeredGridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { isFullSpan = true }
        return FooterHolder(view)
    }

    override fun onBindItemViewHolder(holder: ItemViewHolder<IndexedValue2>?, position: Int) {
        if (holder !is FooterHolder) super.onBindItemViewHolder(holder, position)
    }

    /** One row of the grid. */
    class ProfileFeedItem(val content: GarlaVel?)

    private class FooterHolder(view: View) : ItemViewHolder<IndexedValue2>(view) {
        override fun bind(item: IndexedValue2, position: Int) {
        }
    }

    private companion object {
        const val FOOTER_TYPE = -100
    }
}
