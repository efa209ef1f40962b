package feedadapter

import androidx.recyclerview.widget.RecyclerView
import mobi.garlavel.rest.content.FeedPagingList

/**
 * List adapter of a paged search screen: it keeps the feed [T] that the screen shows, so the
 * screen and its paging repository both read what is on screen from the adapter alone.
 */
abstract class FeedAdapter<D, T : FeedPagingList<D>> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The feed shown now; null until the first page arrives or after [clear]. */
    var feed: T? = null
        private set

    fun getItem(position: Int): D = feed!!.items[position]

    override fun getItemCount(): Int = feed?.items?.size ?: 0

    /** Shows [feed] in place of what was shown. */
    @Suppress("NotifyDataSetChanged")
    fun setFeed(feed: T) {
        this.feed = feed
        notifyDataSetChanged()
    }

    /** Drops the shown feed, e.g. when a new query starts. */
    @Suppress("NotifyDataSetChanged")
    fun clear() {
        feed = null
        notifyDataSetChanged()
    }
}
