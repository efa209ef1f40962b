/*
 * Shows a tag's posts as a grid in the ContentTailsLayoutManager pattern, paging in both
 * directions through a tag search and playing media through an ExoPlayerController. Injection runs
 * in onCreate before super. The player is created and the scroll controller attached in
 * onViewCreated, and onDestroyView releases both. Tapping a tile saves the current feed and
 * position to the feed store and opens the tag gallery, which can start from them. Every received
 * feed passes through the transformer, and the feed is cached in the repository under the screen
 * id.
 */
package mobi.garlavel.explore2.ui.element.tags.fragment.grid

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import app.androidutil.AndroidVersion
import app.navigation4.TagNavigator
import ui.decoration.TailDividerItemDecoration
import app.util2.lazyNone
import app.explore.content.ZenvoRixContentAdapter
import app.recycler.BaseFeedAdapter as FeedContentAdapter
import feedcache.FeedCacheEntry
import holder2.Holder
import app.fragment.injection.Injector
import javax.inject.Inject
import paging.LoadMoreEvent
import media.cache.MediaCacheFactory
import mobi.garlavel.explore2.ui.element.content.layoutmanager.ContentTailsLayoutManager
import mobi.garlavel.gallery.AbstractContentFragment
import mobi.garlavel.gallery.explore.ExploreItemGridFragment
import mobi.garlavel.gallery.tag.TagParams
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import navigation.NavigationHost
import app.playback.PlaybackScrollController
import app.player.ExoPlayerFactory
import gallery.player.ExoPlayerController
import feed.cache.FeedCacheRepository
import explore.tags.grid.ExploreTagGridComponent
import app.explore.sections.FeedTransformer

class ZenvoRixTagGridFragment : ExploreItemGridFragment<GarlaVel, TagParams, GarlaVelFeed, GarlaVelFeed>(), NavigationHost {

    @Inject
    lateinit var exploreCoordinator: TagNavigator

    @Inject
    lateinit var exoPlayerFactory: ExoPlayerFactory

    @Inject
    lateinit var repository: FeedCacheRepository

    @Inject
    lateinit var transformer: FeedTransformer

    @Inject
    lateinit var diller: PlaybackScrollController

    @Inject
    lateinit var zenvoRixSimpleCacheProvider: MediaCacheFactory

    private val emptyText by lazyNone { getString(R.string.feed_tag_empty) }

    /**
     * The controller is built lazily on first use, which must come after injection in onCreate,
     * because reading the lateinit factory fields before then throws.
     */
    private val feedAdapter by lazy {
        ExoPlayerController(
            exoPlayerFactory,
            zenvoRixSimpleCacheProvider
        )
    }

    override fun createItemAnimator(): RecyclerView.ItemAnimator =
        androidx.recyclerview.widget.DefaultItemAnimator()

    override fun createLayoutManager(): RecyclerView.LayoutManager =
        ContentTailsLayoutManager().apply {
            setStableItemOrder(true)
        }

    override fun applyBackground() {
        // The !! throws if this runs while there is no content view.
        contentView!!.setBackgroundResource(R.color.surface_bg)
    }

    override fun mergeFeedUpdate(update: List<GarlaVel>, oldFeed: List<GarlaVel>?): Holder<List<GarlaVel>> =
        Holder(getFeedMerger().merge(update, oldFeed))

    override fun getEmptyMessage(): String =
        emptyText

    /**
     * Returns an empty string when the params carry no tag.
     */
    override fun getItemName(): String =
        getItemParams().tag ?: ""

    override fun createAdapter(): FeedContentAdapter<GarlaVel, GarlaVelFeed> {
        // The string argument is ignored. The lambda saves the current feed with the tapped
        // position, then opens the gallery with the same params, which lets
        // NewZenvoRixTagGalleryFragment begin at that post.
        val onTagsDelegateClicked: (String, Int) -> Unit = { _, position ->
            getFeedStore().save(getCurrentFeed(), position)
            exploreCoordinator.openExploreTagGallery(getItemParams())
        }
        // A boundary value of 0 means the top, and any other value means the bottom. The lambda
        // first tells the adapter, then refreshes that direction's paging flag from the current
        // feed, then loads page -1 for previous or page 1 for next.
        val onBindItemDiller: (Int) -> Unit = { itemsRangePosition ->
            getContentAdapter().onBoundaryReached(itemsRangePosition)
            when (itemsRangePosition) {
                0 -> {
                    // A null feed counts as having no previous page.
                    pagingState!!.updatePrev(getCurrentFeed()?.hasPrev() == true)
                    loadPage(-1)
                }
                else -> {
                    pagingState!!.updateNext(
                        getCurrentFeed()?.hasNext() == true,
                        getCurrentFeed().size()
                    )
                    loadPage(1)
                }
            }
        }
        // onTagsDelegateClicked is passed twice, so both kinds of tap take the same path to the
        // gallery.
        return ZenvoRixContentAdapter(
            this,
            0,
            null,
            onTagsDelegateClicked,
            feedAdapter,
            diller,
            onTagsDelegateClicked,
            onBindItemDiller
        )
    }

    /**
     * A page holds 36 items, which is exactly four blocks of nine in the tail pattern.
     */
    override fun getPageLimit(): Int = 36

    override fun onPositionSelected(position: Int) =
        Unit

    /**
     * When a load starts, that direction's flag is cleared. For a next load, a LoadMoreEvent item
     * is also added to the adapter.
     */
    override fun onLoadingStarted(direction: Int) {
        super.onLoadingStarted(direction)
        when (direction) {
            -1 -> {
                pagingState!!.updatePrev(false)
            }
            1 -> {
                pagingState!!.updateNext(false, getCurrentFeed().size())
                getContentAdapter().addItem(LoadMoreEvent())
            }
        }
    }

    override fun onFeedReceived(nFeed: GarlaVelFeed?) {
        // A null feed passes through unchanged; otherwise the base class receives the
        // transformer's result. The prev and next handlers below do the same.
        super.onFeedReceived(nFeed?.let { transformer.applyToFeed(it) })
    }

    override fun onPrevFeedReceived(nFeed: GarlaVelFeed?) {
        super.onPrevFeedReceived(nFeed?.let { transformer.applyToFeed(it) })
    }

    override fun onNextFeedReceived(nFeed: GarlaVelFeed?) {
        super.onNextFeedReceived(nFeed?.let { transformer.applyToFeed(it) })
    }

    override fun restoreFeed() {
        // The key is the screen id as a string, the same key persistFeed uses. When there is no
        // entry, the adapter is left as it is and onContentRestored is not called.
        val cacheEntry =
            repository.getFeed(getScreenId().toString()).value as FeedCacheEntry?

        if (cacheEntry != null) {
            getContentAdapter().setFeed(cacheEntry.feed)
            onContentRestored()
        }
    }

    override fun persistFeed() {
        // The second value stored is always 0, whatever the scroll position.
        repository.saveFeed(
            FeedCacheEntry(
                getCurrentFeed(),
                0
            ), getScreenId().toString()
        )
    }

    override fun <K : AbstractContentFragment<GarlaVel, GarlaVelFeed, GarlaVelFeed>> requestFeed(
        prev: String?,
        next: String?,
        tag: String,
        httpHandler: GarlaVelRestCallback<GarlaVelFeed, K>?
    ): Boolean {
        // The tag parameter is passed in the task name slot, while the search term comes from the
        // params, and the page size is getPageLimit, which is 36. The method always reports true.
        GarlaVelRestRequest.Search.searchContentByTag(
            this,
            tag,
            getItemParams().tag,
            getPageLimit(),
            prev,
            next,
            httpHandler
        )
        return true
    }

    override fun refreshFeed() {
        // When the feed is not active, the call does nothing.
        if (isFeedActive()) {
            super.refreshFeed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit fields are already set when the
        // base class's onCreate runs.
        ExploreTagGridComponent.create()
            .create(
                Injector.requireActivityComponent(requireActivity()),
                requireActivity() as AppCompatActivity
            )
            .inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        // This undoes onViewCreated: it detaches the scroll controller from the same recycler view
        // and releases the player before the base class tears the view down.
        diller.detach(recyclerView!!)
        feedAdapter.release()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The layout manager's own state is saved under KEY_SCROLL_STATE, and null is stored when
        // there is no layout manager.
        outState.putParcelable(
            KEY_SCROLL_STATE,
            layoutManager?.onSaveInstanceState()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val topPadding = requireContext()
            .resources
            .getDimensionPixelSize(R.dimen.explore_two_grid_top_padding)

        recyclerView!!.apply {
            // With clipping off, items scroll through the top padding instead of being cut off at
            // its edge.
            clipToPadding = false

            // Only the top padding changes; the other three sides keep their current values.
            setPadding(
                paddingLeft,
                topPadding,
                paddingRight,
                paddingBottom
            )

            addItemDecoration(
                TailDividerItemDecoration(requireContext())
            )
        }

        // These calls come after super, so the recycler view already exists.
        feedAdapter.createPlayer()
        diller.attach(recyclerView!!)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState != null) {
            val layoutManagerState =
                if (AndroidVersion.isAndroid13OrHigher()) {
                    savedInstanceState.getParcelable(
                        KEY_SCROLL_STATE,
                        Parcelable::class.java
                    )
                } else {
                    savedInstanceState.getParcelable<Parcelable>(KEY_SCROLL_STATE)
                }

            // Scroll is restored only when a state was saved and a layout manager exists.
            if (layoutManagerState != null) {
                layoutManager?.onRestoreInstanceState(layoutManagerState)
            }
        }
    }

    companion object {
        private const val KEY_SCROLL_STATE = "KEY_SCROLL_STATE"
    }
}
