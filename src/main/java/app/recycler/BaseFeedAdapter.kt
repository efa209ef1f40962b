package app.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.feed3.FeedAdapterItem
import jallalix.IndexListener
import jallalix.ViewHolderListener
import mobi.garlavel.rest.content.Feed

/**
 * The list adapter of the paged feeds (guests, news, chats, users, explore content): it keeps one
 * row a loaded item, fills them from a whole feed or appends the next page, draws every row from
 * [layout] and reports a tapped row's position to [listener]. Subclasses make the holders.
 */
abstract class BaseFeedAdapter<D, F>(
    protected val fragment: Fragment,
    @LayoutRes private val layout: Int,
    protected val listener: IndexListener?,
) : RecyclerView.Adapter<ItemViewHolder<IndexedValue2>>(), ViewHolderListener {

    val items: MutableList<IndexedValue2> = ArrayList()

    /** The feed the rows show, with the pages appended so far; a plain field, as setFeed is taken. */
    @JvmField
    var feed: F? = null

    /** The holder that draws one row of [layout]. */
    abstract fun createViewHolder(view: View, viewType: Int): ItemViewHolder<IndexedValue2>

    /** A holder left the screen for reuse. */
    open fun onHolderRecycled(holder: ItemViewHolder<IndexedValue2>?) {
    }

    /** The view type the items of the feed are drawn with. */
    open fun getItemType(): Int = FEED_TYPE

    open fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<IndexedValue2> =
        createViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false), viewType)

    fun getItem(position: Int): IndexedValue2 = items[position]

    /** The row at [position] as the feed item it holds; throws for a row that holds none. */
    @Suppress("UNCHECKED_CAST")
    fun getFeedItem(position: Int): FeedAdapterItem<D> = items[position] as FeedAdapterItem<D>

    /** A view shown after all rows (a spacer, say), across the whole width; null for none. */
    private var footer: View? = null

    /** Puts [view] after all rows; it stays there as the feed is replaced or grows. */
    fun addFooter(view: View) {
        val hadFooter = footer != null
        footer = view
        if (hadFooter) notifyItemChanged(items.size) else notifyItemInserted(items.size)
    }

    /** Shows the items of [feed] in place of the current rows. */
    open fun setFeed(feed: F) {
        this.feed = feed
        items.clear()
        addRows(feed)
        notifyDataSetChanged()
    }

    /** Adds the items of the next page after the current rows. */
    open fun appendFeed(feed: F) {
        val start = items.size
        addRows(feed)
        notifyItemRangeInserted(start, items.size - start)
    }

    /** Adds a row that is no item of the feed (a loading or retry tile) after the current rows. */
    fun addItem(item: Any) {
        items.add(IndexedValue2(item, getItemType()))
        notifyItemInserted(items.size - 1)
    }

    /** Puts [item] (a header row, say) at [position] among the current rows. */
    fun addItem(item: IndexedValue2, position: Int) {
        items.add(position, item)
        notifyItemInserted(position)
    }

    /**
     * The tile at [position], at an edge of the list, asked for the page beyond it: a row there
     * that is no item of the feed (added by [addItem]) is dropped before that page comes.
     */
    open fun onBoundaryReached(position: Int) {
        if (position in items.indices && items[position] !is FeedAdapterItem<*>) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    private fun addRows(feed: F) {
        @Suppress("UNCHECKED_CAST")
        (feed as? Feed<D>)?.list?.forEach { items.add(FeedAdapterItem(it, getItemType())) }
    }

    override fun getItemCount(): Int = items.size + if (footer != null) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position == items.size && footer != null) FOOTER_TYPE else items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<IndexedValue2> {
        val footerView = footer
        if (viewType != FOOTER_TYPE || footerView == null) return createItemViewHolder(parent, viewType)
        (footerView.parent as? ViewGroup)?.removeView(footerView)
        footerView.layoutParams = StaggeredGridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, footerView.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply { isFullSpan = true }
        return FooterHolder(footerView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder<IndexedValue2>, position: Int) {
        if (holder !is FooterHolder) onBindItemViewHolder(holder, position)
        holder.bound = true
    }

    /** Fills the holder of the row at [position]; adapters with several tile kinds bind each their way. */
    open fun onBindItemViewHolder(holder: ItemViewHolder<IndexedValue2>?, position: Int) {
        holder?.bind(items[position], position)
    }

    override fun onViewRecycled(holder: ItemViewHolder<IndexedValue2>) {
        holder.bound = false
        onHolderRecycled(holder)
    }

    /** A row was tapped: its position goes to the listener. */
    override fun onBind(holder: RecyclerView.ViewHolder) {
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            listener?.onIndexSelected(position)
        }
    }

    private class FooterHolder(view: View) : ItemViewHolder<IndexedValue2>(view) {
        override fun bind(item: IndexedValue2, position: Int) {
        }
    }

    companion object {
        const val FEED_TYPE = 0
        private const val FOOTER_TYPE = Int.MIN_VALUE
    }
}
