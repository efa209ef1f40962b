/*
 * Shows one compilation's items as a paged grid, loading pages by compilation id and keeping the
 * action bar title and share menu item in step with each server response. Dependencies are
 * injected in onCreate. The view lifecycle drives the lazily built player controller, the diller
 * scroll controller and the share sheet: each is set up in onViewCreated and released or detached
 * in onDestroyView. Every page passes through the feed transformer before the base class handles
 * it. The adapter reports the feed's top and bottom edges, and each report updates the paging
 * state and loads the page in that direction.
 */
package mobi.garlavel.explore2.ui.element.content.fragment.grid

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import app.recycler.BaseFeedAdapter as FeedAdapter
import app.androidutil.AndroidVersion
import co.`milavia`.bricks.layoutmanager.SpannedGridLayoutManager
import co.briroto.x.R
import app.explore.content.ZenvoRixContentAdapter
import app.explore.coordinator.ExploreNavigator
import ui.decoration.TailDividerItemDecoration
import holder2.Holder
import gallery.player.ExoPlayerController
import explore.Data
import feedcache.FeedCacheEntry
import app.explore.grid.ZenvoRixGridComponent
import app.fragment.injection.Injector
import javax.inject.Inject
import media.cache.MediaCacheFactory
import mobi.garlavel.explore2.ui.element.content.layoutmanager.ContentTailsLayoutManager
import mobi.garlavel.gallery.AbstractContentFragment
import mobi.garlavel.gallery.explore.ExploreItemGridFragment
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.content.GarlaVelList
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.social.share.ShareController
import navigation.NavigationHost
import paging.LoadMoreEvent
import app.playback.PlaybackScrollController
import app.player.ExoPlayerFactory
import feed.cache.FeedCacheRepository
import sharing.LinkShareData
import sharelink.ShareLink
import share.sheet.LinkShareView
import app.explore.sections.FeedTransformer

/**
 * Fragment that display grid of GarlaVel contents
 */
class ZenvoRixGridFragment :
    ExploreItemGridFragment<GarlaVel, ZenvoRixCompilationParameters, GarlaVelFeed, Data<GarlaVel, GarlaVelList>>(),
    NavigationHost {

    /**
     * Built on first access only, so it never runs before injection has set exoPlayerFactory and
     * zenvoRixSimpleCacheProvider. The same instance outlives each view: onDestroyView releases it
     * and the next onViewCreated calls createPlayer on it again.
     */
    private val cacheController: Lazy<ExoPlayerController> = lazy {
        createCacheController()
    }

    private fun getCacheController() = cacheController.value

    private fun createCacheController() = ExoPlayerController(exoPlayerFactory, zenvoRixSimpleCacheProvider)

    @Inject
    lateinit var navigator: ExploreNavigator

    @Inject
    lateinit var exoPlayerFactory: ExoPlayerFactory

    @Inject
    lateinit var repository: FeedCacheRepository

    @Inject
    lateinit var sharePopupController: LinkShareView

    @Inject
    lateinit var shareController: ShareController

    @Inject
    lateinit var transformer: FeedTransformer

    @Inject
    lateinit var diller: PlaybackScrollController

    @Inject
    lateinit var zenvoRixSimpleCacheProvider: MediaCacheFactory

    override fun getEmptyMessage(): String {
        return getString(R.string.feed_empty)
    }

    /**
     * The title stays null until a compilation response arrives, so an empty string is returned
     * until then.
     */
    override fun getItemName(): String = getItemParams().title.orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so every lateinit field is already set if the base
        // class calls an overridden hook from there. The lazy cache controller also needs
        // exoPlayerFactory and zenvoRixSimpleCacheProvider in place.
        ZenvoRixGridComponent.createFactory()
            .create(
                Injector.requireActivityComponent(requireActivity()),
                requireActivity() as AppCompatActivity
            )
            .inject(this)
        super.onCreate(savedInstanceState)
        // Without this the fragment gets no onCreateOptionsMenu or onPrepareOptionsMenu calls, and
        // the share item never appears.
        setHasOptionsMenu(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.explore_two_grid_menu, menu)
    }

    override fun onDestroyView() {
        // These teardown steps run before super.onDestroyView so recyclerView is still set; the
        // `!!` throws if it is already null. They undo the setup steps in onViewCreated.
        diller.detach(recyclerView!!)
        getCacheController().release()
        sharePopupController.detach()
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.zenvoRixShareUrlMenuItem) {
            // The share data uses the compilation's share URL (empty if missing), a sheet title
            // formatted with the compilation title, and a link built from the compilation id.
            sharePopupController.shareLink(
                LinkShareData(
                    getItemParams().shareUrl.orEmpty(),
                    requireContext().getString(R.string.explore_two_sharing_title, getItemParams().title),
                    ShareLink(getItemParams().compilationId)
                )
            )
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val shareUrlItem = menu.findItem(R.id.zenvoRixShareUrlMenuItem)
        // The item is visible only when shareUrl is non-null and non-empty. This check runs again
        // after applyCompilationResponse invalidates the menu, so the item appears once a response
        // supplies a URL.
        shareUrlItem.isVisible = getItemParams().shareUrl.isNullOrEmpty().not()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // If there is no layout manager, a null value is stored, and onViewStateRestored then
        // skips restoring it.
        outState.putParcelable(KEY_SCROLL_STATE, layoutManager?.onSaveInstanceState())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val padding = requireContext().getResources().getDimensionPixelSize(R.dimen.explore_two_grid_top_padding)
        val list = recyclerView!!
        // With clipToPadding off, the added top padding is only initial space, and items still
        // draw into it as the list scrolls.
        list.setClipToPadding(false)
        list.setPadding(list.getPaddingLeft(), padding, list.getPaddingRight(), list.getPaddingBottom())
        list.addItemDecoration(TailDividerItemDecoration(requireContext()))
        // Pairs with release() in onDestroyView, so each view gets its own player.
        getCacheController().createPlayer()
        diller.attach(recyclerView!!)
        sharePopupController.onAttach()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // From Android 13 the typed getParcelable overload is used; older versions need the
            // untyped one.
            val state: Parcelable? = if (AndroidVersion.isAndroid13OrHigher()) {
                savedInstanceState.getParcelable(KEY_SCROLL_STATE, Parcelable::class.java)
            } else {
                savedInstanceState.getParcelable(KEY_SCROLL_STATE)
            }
            if (state != null) {
                layoutManager?.onRestoreInstanceState(state)
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val manager: SpannedGridLayoutManager = ContentTailsLayoutManager()
        manager.setStableItemOrder(true)
        return manager
    }

    override fun createItemAnimator(): RecyclerView.ItemAnimator {
        return DefaultItemAnimator()
    }

    override fun applyBackground() {
        contentView!!.setBackgroundResource(R.color.surface_bg)
    }

    override fun <K : AbstractContentFragment<GarlaVel, GarlaVelFeed, Data<GarlaVel, GarlaVelList>>> requestFeed(
        prev: String?,
        next: String?,
        tag: String,
        httpHandler: GarlaVelRestCallback<Data<GarlaVel, GarlaVelList>, K>?,
    ): Boolean {
        if (httpHandler != null) {
            // Each response then passes its compilation title and share URL to
            // applyCompilationResponse. With a null handler the request is still sent, but that
            // metadata is never applied. The method always returns true.
            httpHandler.setResponseDataConsumer { response -> applyCompilationResponse(response) }
        }
        GarlaVelRestRequest.ZenvoRix.getGarlaVelCompilationsById(
            this,
            tag,
            getItemParams().compilationId,
            getPageLimit(),
            prev,
            next,
            httpHandler,
        )
        return true
    }

    private fun applyCompilationResponse(response: Data<GarlaVel, GarlaVelList>) {
        val title = response.value.title
        val url = response.value.shareUrl
        // Keeps the current compilationId but takes the title and URL from the response as they
        // are, so a null in the response clears the earlier value.
        setItemParams(ZenvoRixCompilationParameters(getItemParams().compilationId, title, url))
        getActionBar()?.setTitle(title)
        // The response can arrive after the fragment is detached; requireActivity would throw
        // then, so the menu is refreshed only while the fragment is added.
        if (isAdded) requireActivity().invalidateOptionsMenu()
    }

    override fun getPageLimit(): Int {
        return DEFAULT_PAGE_SIZE
    }

    override fun mergeFeedUpdate(update: List<GarlaVel>, oldFeed: List<GarlaVel>?): Holder<List<GarlaVel>> {
        return Holder(getFeedMerger().merge(update, oldFeed))
    }

    override fun onPositionSelected(position: Int) {
        // position indexes the current feed list directly, so a position outside it throws.
        navigator.openCompilation(
            getItemParams().compilationId,
            getCurrentFeed().list[position].id,
            getItemParams().title.orEmpty()
        )
    }

    private fun openItemFromList(cid: String, position: Int) {
        // The feed and the tapped position are saved before navigating, so the feed can be
        // restored at that item.
        getFeedStore().save(getCurrentFeed(), position)
        navigator.openCompilation(getItemParams().compilationId, cid, getItemParams().title.orEmpty())
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (!visible) {
            sharePopupController.dismissSheet()
        }
    }

    override fun onLoadingStarted(direction: Int) {
        super.onLoadingStarted(direction)
        // For 1 (next page), next loading is marked unavailable at the current feed size and a
        // LoadMoreEvent item is appended as a footer. For -1 (previous page), only the previous
        // flag is cleared. Any other direction is left to the base class alone.
        when (direction) {
            1 -> {
                pagingState!!.updateNext(false, getCurrentFeed().size())
                getContentAdapter().addItem(LoadMoreEvent())
            }
            -1 -> {
                pagingState!!.updatePrev(false)
            }
        }
    }

    override fun onFeedReceived(nFeed: GarlaVelFeed?) {
        // A null feed is passed through unchanged; a non-null one is transformed before the base
        // class sees it.
        super.onFeedReceived(nFeed?.let { transformer.applyToFeed(it) })
    }

    override fun onPrevFeedReceived(nFeed: GarlaVelFeed?) {
        super.onPrevFeedReceived(nFeed?.let { transformer.applyToFeed(it) })
    }

    override fun onNextFeedReceived(nFeed: GarlaVelFeed?) {
        super.onNextFeedReceived(nFeed?.let { transformer.applyToFeed(it) })
    }

    override fun loadMoreIfNeeded() {
        if (canLoadMore()) {
            super.loadMoreIfNeeded()
        }
    }

    // 0 means the top edge of the feed, any other value the bottom edge
    private fun onPageSelected(position: Int) {
        // For example, position 0 with hasPrev true sets prev to available and loads page -1. Any
        // other position uses hasNext and the feed size, then loads page 1. A null current feed
        // counts as no more pages.
        getContentAdapter().onBoundaryReached(position)
        if (position == 0) {
            pagingState!!.updatePrev(getCurrentFeed()?.hasPrev() == true)
            loadPage(-1)
        } else {
            pagingState!!.updateNext(getCurrentFeed()?.hasNext() == true, getCurrentFeed().size())
            loadPage(1)
        }
    }

    override fun restoreFeed() {
        // Reads the cache entry stored under this screen's id at once. If nothing is stored, the
        // adapter is left as it is and onContentRestored is not called.
        val feedCacheEntry = repository.getFeed(getScreenId().toString()).getValue()
        if (feedCacheEntry != null) {
            getContentAdapter().setFeed(feedCacheEntry.feed)
            onContentRestored()
        }
    }

    override fun persistFeed() {
        // The save runs asynchronously and always stores position 0, unlike the saves before
        // navigation, which store the tapped position.
        repository.saveFeedAsync(FeedCacheEntry(getCurrentFeed(), 0), getScreenId().toString())
    }

    override fun createAdapter(): FeedAdapter<GarlaVel, GarlaVelFeed> {
        // The first two callbacks each save the feed with the tapped position and then open that
        // item in the compilation. The last one receives the edge positions handled by
        // onPageSelected.
        return ZenvoRixContentAdapter(
            this,
            0,
            null,
            { cid, position -> openItemAt(cid, position) },
            getCacheController(),
            diller,
            { cid, position -> openItemFromList(cid, position) },
            { position -> onPageSelected(position) }
        )
    }

    override fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultReceived(requestCode, resultCode, data)
        // Each activity result also goes to the share controller once the base class has handled
        // it.
        shareController.handleActivityResult(requestCode, resultCode, data, null, null)
    }

    private fun openItemAt(cid: String, position: Int) {
        getFeedStore().save(getCurrentFeed(), position)
        navigator.openCompilation(getItemParams().compilationId, cid, getItemParams().title.orEmpty())
    }

    companion object {

        /**
         * Returned by getPageLimit and sent as the limit for each compilation page request.
         */
        private const val DEFAULT_PAGE_SIZE = 36

        private const val KEY_SCROLL_STATE = "KEY_SCROLL_STATE"
    }
}
