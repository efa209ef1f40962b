/*
 * Shows the profile's viewing history as a staggered grid. Pages are requested from the view model
 * by tag, and the view model's per-tag feed data is bound to the REST callback for the view's
 * lifecycle. The merger combines each new page with the current feed. The repository caches the
 * feed and the first visible position under the fragment key, and restores both later. A click
 * stores the feed and the clicked item's index in the position holder before the viewed gallery
 * opens.
 */
package mobi.garlavel.profile.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.boost3.BoostPostCriterion
import feedcache.FeedCacheEntry
import app.lifecycle.RestCallbackBinder
import co.briroto.x.R
import app.navigation4.ProfileNavigator
import feed.merge.GarlaVelMerger
import history.ViewsHistoryViewModel
import holder2.Holder
import javax.inject.Inject
import app.prefetch.FeedPositionHolder
import mobi.garlavel.gallery.AbstractContentFragment
import mobi.garlavel.profile.fragments.ProfileFeedGridFragment
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import feed.cache.FeedCacheRepository as FeedParcelRepository
import app.recycler.BaseFeedAdapter
import app.scroll.ui.RecyclerPositions
import thumbs.ContentAdapter
import views.ViewUtils

/**
 * Represents [ProfileFeedGridFragment] with viewed items.
 */
class ViewedFragment : ProfileFeedGridFragment<GarlaVel, GarlaVelFeed, GarlaVelFeed>() {

    /**
     * Combines an incoming page with the feed already shown; mergeFeedUpdate wraps its result in a
     * Holder.
     */
    @Inject
    lateinit var garlaVelContentFilter: GarlaVelMerger

    /**
     * Loads pages per tag and keeps the set of tags that containsTag and removeTags query.
     */
    @Inject
    lateinit var viewModel: ViewsHistoryViewModel

    /**
     * Stores the feed together with a scroll position, keyed by getFragmentKey().
     */
    @Inject
    lateinit var ormRepository: FeedParcelRepository

    /**
     * Receives the feed and the clicked index so the gallery can open at that item.
     */
    @Inject
    lateinit var menuCacheRepository: FeedPositionHolder

    @Inject
    lateinit var profileCoordinator: ProfileNavigator

    @Inject
    lateinit var boostPostUpsellCriterion: BoostPostCriterion

    override fun createLayoutManager(): RecyclerView.LayoutManager =
        StaggeredGridLayoutManager(getGridColumnCount(), StaggeredGridLayoutManager.VERTICAL)

    override fun mergeFeedUpdate(update: List<GarlaVel>, oldFeed: List<GarlaVel>?): Holder<MutableList<GarlaVel>?> {
        return Holder(garlaVelContentFilter.merge(update, oldFeed))
    }

    override fun getGridColumnCount(): Int {
        return resources.getInteger(R.integer.grid_columns_profile)
    }

    /**
     * This and getFeedTaskName return the same string, so the thumbs tag and the feed task name
     * always match.
     */
    override fun getThumbsTag(): String {
        return "VIEWED_THUMBS_TAG"
    }

    override fun getFeedTaskName(): String {
        return "VIEWED_THUMBS_TAG"
    }

    /**
     * Each tag is removed separately; an empty vararg removes nothing.
     */
    override fun removeTags(vararg tags: String) {
        tags.forEach(viewModel::removeTag)
    }

    override fun onItemClick(position: Int) {
        // The adapter position is mapped to an index in the feed's items by equality; indexOf
        // gives -1 if the item is absent, and the !! calls throw if the adapter item or the feed
        // is null.
        val funny = getFeedAdapter().getFeedItem(position)!!.value
        val index = getFeed()!!.content.items.indexOf(funny)
        // The feed and index must be stored before navigating so that the gallery finds them.
        menuCacheRepository.setFeedWithIndex(getFeed(), index)
        profileCoordinator.openViewedGallery()
    }

    override fun createFeedAdapter(): BaseFeedAdapter<GarlaVel, GarlaVelFeed> {
        // The user lambda is read each time the adapter asks for it, but the upsell flag is fixed
        // when the adapter is created.
        return ContentAdapter(
            fragment = this,
            id = R.layout.content_staggeredgrid_item,
            listener = this,
            userProvider = { getProfileHolder().getUser() },
            showInfoBar = true,
            withTextUpsell = boostPostUpsellCriterion.isAvailable()
        )
    }

    override fun containsTag(tag: String): Boolean {
        return viewModel.hasTag(tag)
    }

    /**
     * Any profile change, including a null profile, reloads the whole feed.
     */
    override fun onProfileUpdated(profile: User?) {
        reloadFeed()
    }

    override fun restoreCachedFeed() {
        val holder: Holder<FeedCacheEntry?> = ormRepository.getFeed(getFragmentKey())
        // An empty holder leaves the adapter unchanged.
        if (holder.hasValue()) {
            getFeedAdapter().setFeed(holder.value!!.feed)
            val itemPosition = holder.value!!.position
            // A position of -1 gives no scroll; for any other value the grid scrolls to the saved
            // item.
            if (itemPosition != -1) {
                scrollToPosition(itemPosition)
            }
        }
    }

    override fun saveFeedToCache() {
        // Nothing is saved while no feed is loaded. The position is the first visible item at save
        // time, and the write is asynchronous.
        getFeed()?.also {

            val position = RecyclerPositions.findFirstVisiblePosition(recyclerView!!)
            ormRepository.saveFeedAsync(FeedCacheEntry(it, position), getFragmentKey())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView: View = inflater.inflate(R.layout.content_profile_feed_layout, container, false)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Children may draw outside this view's bounds.
        ViewUtils.setClipChildren((view as ViewGroup), false)
        ViewUtils.applyInsetsPadding(recyclerView!!, false, 0, 0)
        setEmptyText(getString(R.string.views_history_empty))
    }

    override fun <K : AbstractContentFragment<GarlaVel, GarlaVelFeed, GarlaVelFeed>> loadFeedPage(
        prev: String?,
        next: String?,
        tag: String,
        httpHandler: GarlaVelRestCallback<GarlaVelFeed, K>,
    ): Boolean {
        // The unchecked cast makes this fragment the callback's target type.
        val binder = RestCallbackBinder(this as K, httpHandler)
        viewModel.loadFeed(tag, prev, next)
        // The load is started before the binding, and results for this tag reach httpHandler only
        // while the view lifecycle is active.
        binder.bind(viewLifecycleOwner, viewModel.getFeedData(tag))
        // Always returns true, so every call counts as a started request.
        return true
    }

}
