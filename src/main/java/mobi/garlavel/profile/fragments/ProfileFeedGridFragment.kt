package mobi.garlavel.profile.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.common.lifecycle.Resettable
import app.scroll.ui.RecyclerPositions
import co.`milavia`.bricks.nets.rest.RestTask
import app.profile.ProfileUserFragment
import app.recycler.BaseFeedAdapter
import co.briroto.x.R
import holder2.Holder
import jallalix.IndexListener
import mobi.garlavel.gallery.AbstractContentFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.main.toolbar.applyTo
import mobi.garlavel.rest.content.Feed
import mobi.garlavel.rest.content.FeedPagingList
import mobi.garlavel.profile.ProfileBaseFragment
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.RestResponse

/**
 * Base of the tabs of a profile page (posts, smiles, comments, guests, viewed): a list of the page
 * user's items that the tab asks the backend for a page at a time. The page hands the tab its user
 * (updateProfile); the tab keeps the loaded feed, shows it through its adapter, asks for the next
 * page when the list is scrolled to its end and keeps the feed in its cache while it is away.
 * [D] is one item, [F] the feed kept and [R] what a page request answers (the same feed type).
 */
abstract class ProfileFeedGridFragment<D, F, R : F> : AbstractContentFragment<D, F, R>(),
    ProfileUserFragment, IndexListener {

    private var profile: User? = null
    private var feed: F? = null
    private var feedAdapter: BaseFeedAdapter<D, F>? = null
    private var emptyTextView: TextView? = null
    private var emptyText: CharSequence? = null
    private var isRequestInProgress = false
    private val profileHolder = ProfileHolder()

    var recyclerView: RecyclerView? = null
        private set

    protected abstract fun createLayoutManager(): RecyclerView.LayoutManager

    protected abstract fun createFeedAdapter(): BaseFeedAdapter<D, F>

    /** Asks for one page of the feed; false when no request could be sent. */
    protected abstract fun <K : AbstractContentFragment<D, F, R>> loadFeedPage(
        prev: String?,
        next: String?,
        tag: String,
        httpHandler: GarlaVelRestCallback<R, K>
    ): Boolean

    /** The page's user changed (or was loaded first). */
    protected abstract fun onProfileUpdated(profile: User?)

    /** Shows the feed kept in the cache for this tab, if any. */
    protected abstract fun restoreCachedFeed()

    /** Keeps the current feed in the cache for this tab. */
    protected abstract fun saveFeedToCache()

    /** A row was tapped. */
    abstract fun onItemClick(position: Int)

    /** The toolbar of a grid shown as a screen of its own; applied when its layout has one. */
    open fun createToolbarBuilder(): ToolbarConfig.ToolbarBuilder = ToolbarConfig.ToolbarBuilder()

    protected open fun getGridColumnCount(): Int = 1

    protected open fun getGridPaddingHorizontal(): Int = 0

    protected open fun getGridPaddingVertical(): Int = 0

    /** The tag the page requests are sent under. */
    protected open fun getFeedTaskName(): String = javaClass.simpleName

    /** The items of a next page, with those the tab shows already taken out. */
    protected open fun mergeFeedUpdate(update: List<D>, oldFeed: List<D>?): Holder<MutableList<D>?> =
        Holder(update.toMutableList())

    /** A page arrived: [type] is [UPDATE_REPLACE] for a first page, [UPDATE_APPEND] for a next one. */
    protected open fun onFeedUpdated(type: Int, feed: F?) {
    }

    override fun onVisibilityChanged(visible: Boolean) {
    }

    /** A blocked or hidden profile shows no feed and asks for none. */
    protected open fun isFeedEnabled(): Boolean = true

    protected open fun getPageLimit(): Int = PAGE_LIMIT

    /** How the list animates its rows (the comments tab keeps changed rows in place). */
    protected open fun createItemAnimator(): RecyclerView.ItemAnimator? = DefaultItemAnimator()

    /** The tag the tab's thumbnail requests run under; forgotten when the view goes. */
    protected open fun getThumbsTag(): String = getFeedTaskName()

    /** Whether a request under [tag] is on its way. */
    protected open fun containsTag(tag: String): Boolean = RestTask.isRunning(this, tag)

    /** Forgets the requests under [tags]; tabs that keep their own requests drop them here. */
    protected open fun removeTags(vararg tags: String) {
    }

    override fun isTaskRunning(tag: String): Boolean = containsTag(tag)

    /** The user the page handed over, else (before the page's first hand-over) the user its page has loaded. */
    fun getProfile(): User? = profile ?: (parentFragment as? ProfileBaseFragment)?.profileProvider?.profile

    fun getProfileHolder(): ProfileHolder = profileHolder

    fun getFeed(): F? = feed

    /** Open so that a tab can narrow it to its own adapter type. */
    open fun getFeedAdapter(): BaseFeedAdapter<D, F> = requireNotNull(feedAdapter) { "The feed view is not created" }

    /** The cache key of this tab (joined with the user's uid by the tabs that keep one a user). */
    fun getFragmentKey(): String = tag ?: javaClass.name

    override fun updateProfile(profile: User) {
        val changed = this.profile?.uid != profile.uid
        this.profile = profile
        if (changed) {
            feed = null
        }
        onProfileUpdated(profile)
    }

    override fun onIndexSelected(index: Int) {
        onItemClick(index)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            createToolbarBuilder().build().applyTo(toolbar) { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
        emptyTextView = view.findViewById(R.id.emptyText)
        emptyTextView?.text = emptyText
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView = list
        list.layoutManager = createLayoutManager()
        list.itemAnimator = createItemAnimator()
        list.setPadding(getGridPaddingHorizontal(), getGridPaddingVertical(), getGridPaddingHorizontal(), getGridPaddingVertical())
        val adapter = createFeedAdapter()
        feedAdapter = adapter
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // At the end of the list the next page is asked for.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadNextPage()
                }
            }
        })
        val current = feed
        if (current != null) {
            adapter.setFeed(current)
        } else {
            restoreCachedFeed()
        }
        if (adapter.itemCount == 0) {
            reloadFeed()
        }
        checkEmptyState()
    }

    override fun onPause() {
        saveFeedToCache()
        super.onPause()
    }

    override fun onDestroyView() {
        removeTags(getThumbsTag())
        recyclerView?.adapter = null
        recyclerView = null
        feedAdapter = null
        emptyTextView = null
        super.onDestroyView()
    }

    fun setEmptyText(text: CharSequence?) {
        emptyText = text
        emptyTextView?.text = text
    }

    /** An empty view [height] pixels tall, to keep the last rows clear of what floats over the list. */
    protected fun createFooterSpacer(height: Int): View =
        View(requireContext()).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height) }

    fun scrollToPosition(position: Int) {
        recyclerView?.scrollToPosition(position)
    }

    /** Drops the feed and asks for the first page again. */
    fun reloadFeed() {
        reset()
        requestPage(null, null)
    }

    /** The tab's loaded content; its reset drops the feed and its rows (see [reset]). */
    protected val contentController: Resettable = object : Resettable {
        override fun reset() = this@ProfileFeedGridFragment.reset()
    }

    /** Drops the feed and its rows. */
    fun reset() {
        feed = null
        feedAdapter?.items?.clear()
        feedAdapter?.notifyDataSetChanged()
    }

    /** The position of the first row on screen, -1 when none is. */
    fun getScrollPosition(): Int = recyclerView?.let { RecyclerPositions.findFirstVisiblePosition(it) } ?: -1

    fun restoreScrollPosition(position: Int) {
        scrollToPosition(position)
    }

    /** Asks for the first page again; the rows shown stay until it arrives. */
    open fun refreshFeed() {
        requestPage(null, null)
    }

    fun reload() {
        reloadFeed()
    }

    override fun reloadContent() {
        reloadFeed()
    }

    public override fun isContentEmpty(): Boolean = (feed as? Feed<*>)?.isEmpty ?: true

    private fun loadNextPage() {
        val next = ((feed as? FeedPagingList<*>)?.pagingList?.paging) ?: return
        if (next.hasNext()) {
            requestPage(null, next.next)
        }
    }

    private fun requestPage(prev: String?, next: String?) {
        if (isRequestInProgress || getProfile() == null || !isFeedEnabled()) {
            return
        }
        isRequestInProgress = loadFeedPage<ProfileFeedGridFragment<D, F, R>>(
            prev, next, getFeedTaskName(), PageCallback(next != null)
        )
    }

    private fun onPageLoaded(page: R?, isNextPage: Boolean) {
        isRequestInProgress = false
        val adapter = feedAdapter
        val current = feed
        if (page == null) {
            return
        }
        if (isNextPage && current != null) {
            @Suppress("UNCHECKED_CAST")
            val items = (page as? Feed<D>)?.list
            if (items != null) {
                val merged = mergeFeedUpdate(items, (current as? Feed<D>)?.list).value
                if (merged != null && items is MutableList<D>) {
                    items.clear()
                    items.addAll(merged)
                }
            }
            @Suppress("UNCHECKED_CAST")
            (current as? FeedPagingList<D>)?.updateNext(page as Feed<D>)
            adapter?.appendFeed(page)
            onFeedUpdated(UPDATE_APPEND, current)
        } else {
            feed = page
            adapter?.setFeed(page)
            onFeedUpdated(UPDATE_REPLACE, page)
        }
        checkEmptyState()
    }

    /** Shows the empty text when a loaded feed has no rows. */
    fun checkEmptyState() {
        val empty = (feedAdapter?.itemCount ?: 0) == 0
        emptyTextView?.visibility = if (empty && feed != null) View.VISIBLE else View.GONE
    }

    /** Reads the page user lazily, for adapters made before the user is loaded. */
    inner class ProfileHolder {
        fun getUser(): User? = getProfile()
    }

    private class PageCallback<D, F, R : F>(private val isNextPage: Boolean) :
        GarlaVelRestCallback<R, ProfileFeedGridFragment<D, F, R>>() {

        override fun onSuccessResponse(target: ProfileFeedGridFragment<D, F, R>, statusCode: Int, response: RestResponse<R>) {
            super.onSuccessResponse(target, statusCode, response)
            target.onPageLoaded(response.data, isNextPage)
        }

        override fun onFinish(target: ProfileFeedGridFragment<D, F, R>) {
            super.onFinish(target)
            target.isRequestInProgress = false
        }
    }

    companion object {
        const val UPDATE_REPLACE = 0
        const val UPDATE_APPEND = 1
        private const val PAGE_LIMIT = 20
    }
}
