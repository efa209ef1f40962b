/*
 * Tag-suggestion list built on SearchAdapterFragment. The injected repo supplies the search
 * results, and the injected EntityCache saves and restores the feed under the query hash, so each
 * query, ignoring case, has its own cached feed. Clicking a row's root view turns its tag into a
 * SearchItem and passes it to the listener from the activity or parent fragment.
 */
package mobi.garlavel.search.tag

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import feedadapter.FeedAdapter
import javax.inject.Inject
import cache2.EntityCache
import mobi.garlavel.rest.content.Tag
import mobi.garlavel.rest.content.TagsFeed
import mobi.garlavel.search.SearchAdapterFragment
import mobi.garlavel.search.SearchItemHolder
import searchitem.SearchItem
import searchrepo.Repository
import tagsuggest.TagSuggestAdapter
import views.ViewUtils

class TagSuggestFragment : SearchAdapterFragment<Tag, TagsFeed>(), View.OnClickListener {
    @Inject
    lateinit var repository: EntityCache<*, TagsFeed>
    @Inject
    lateinit var repo: Repository<TagsFeed>

    protected override fun restoreFeed() {
        // Nothing is restored when the query is empty. A cache miss leaves the adapter unchanged.
        if (getSearchQueryHash() != null) {
            val feed = repository.fetch(getSearchQueryHash()!!) as TagsFeed?
            if (feed != null) {
                getFeedAdapter().setFeed(feed)
            }
        }
    }

    protected override fun saveFeed() {
        // Saves only when the base class holds a feed and there is a query key to file it under.
        if (feed != null && getSearchQueryHash() != null) {
            repository.save(feed, getSearchQueryHash()!!)
        }
    }

    protected override fun createAdapter(): FeedAdapter<Tag, TagsFeed> {
        return TagSuggestAdapter(activity, this)
    }

    override fun getSearchRepository(): Repository<TagsFeed> {
        return repo
    }

    override fun onClick(v: View) {
        if (v.id == R.id.root) {
            val clickListener = getSearchItemClickListener()
            // Without a listener the click is ignored.
            if (clickListener != null) {
                // The row's view tag must be a SearchItemHolder whose data is set, or this throws.
                val tag = (v.tag as SearchItemHolder<Tag>).data!!
                val tagString = tag.tag
                val timestamp = System.currentTimeMillis()
                // The SearchItem is stamped with the click time in epoch milliseconds.
                val searchItem = SearchItem(2, tagString, timestamp)
                clickListener.onSearchItemClick(searchItem)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.contentView)!!
        // Runs after super.onViewCreated, so the list already exists and has been bound when
        // insets padding is added.
        ViewUtils.applyInsetsPadding(recyclerView, false, 0, 0)
        setEmptyText(getString(R.string.tags_suggesting_empty))
    }
}
