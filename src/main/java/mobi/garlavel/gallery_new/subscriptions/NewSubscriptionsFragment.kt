package mobi.garlavel.gallery_new.subscriptions

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import app.feed3.FeedPager
import app.gallery.feed3.GalleryFeedLoader
import app.gallery.unreadprogress.UnreadProgressView
import gallery.tabs.ToolbarController
import mobi.garlavel.gallery.adapter.ReportItemType
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.NewMenuGalleryFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import contentcache.DefaultIFunnyCache
import contentcache.IFunnyCache
import javax.inject.Inject
import unread.counter.UnreadCounterView

class NewSubscriptionsFragment : NewMenuGalleryFragment() {

    @Inject
    lateinit var mUnreadCounterViewController: UnreadCounterView

    @Inject
    lateinit var mUnreadProgressBarViewController: UnreadProgressView

    @Inject
    lateinit var mFeaturedCollectiveTabsToolbarController: ToolbarController

    var loaded = false

    override fun getDefaultToolbarDecoration(): ToolbarConfig.ToolbarBuilder {
        return super.getDefaultToolbarDecoration()
            .addToolbarController(mUnreadCounterViewController)
            .addToolbarController(mFeaturedCollectiveTabsToolbarController)
    }

    override fun onDestroyView() {
        // Detached before super.onDestroyView, mirroring the attach that runs after
        // super.onViewCreated.
        mUnreadProgressBarViewController.detach()
        super.onDestroyView()
    }

    override fun getFeedName(): String {
        return "subs"
    }

    override fun getFromParam(): String {
        return "subs"
    }

    override fun createFeedPager(): FeedPager<*, NewGalleryFragment> {
        return subscriptionsLoader
    }

    override fun initCounter() {
        // Once loaded is true, the counter delegate is not initialized again.
        if (loaded) {
            return
        }
        counterManagerDelegate.init()
    }

    override fun onEmptyList() {
        showEmptyState()
    }

    fun showEmptyState() {
        noAnyItemDescription(R.string.users_list_subscriptions_empty, ReportItemType.EMPTY)
    }

    override fun createItemAdapter(): IFunnyCache {
        return DefaultIFunnyCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching needs the created view, so it runs after super.onViewCreated; the pairing
        // detach is in onDestroyView.
        mUnreadProgressBarViewController.attach(view)
    }

    override fun onItemMoved(oldPosition: Int, position: Int) {
        super.onItemMoved(oldPosition, position)
        notifyItemMoved(oldPosition, position)
    }

    // When scrolling forward, marks the passed range as visited and updates the unread counters.
    private fun notifyItemMoved(oldPosition: Int, position: Int) {
        // Only forward moves count as reading; moving back marks nothing.
        if (oldPosition < position) {
            // NO_POSITION means there was no previous item, so only the item just before the new
            // one is visited: for oldPosition -1 and position 5, visitRange(4, 5).
            val from = if (oldPosition == RecyclerView.NO_POSITION) position - 1 else oldPosition
            contentIdsManager.onItemMoved(from, position)
            unreadCountersManager.markAsRead()
        }
    }
    private val subscriptionsLoader = object : GalleryFeedLoader(this) {
        override fun requestPage(prev: String?, next: String?, limit: Int, handler: GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>) {
            // Page size and both cursors are passed through under a fixed task tag.
            GarlaVelRestRequest.Timelines.getSubscriptions(this@NewSubscriptionsFragment, "TASK_REQUEST_FEED", limit, prev, next, handler)
        }
    }

}
