package app.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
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

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<IndexedValue2> =
        createItemViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: ItemViewHolder<IndexedValue2>, position: Int) {
        onBindItemViewHolder(holder, position)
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

    companion object {
        const val FEED_TYPE = 0
    }
}
