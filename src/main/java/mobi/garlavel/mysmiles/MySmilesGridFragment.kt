/*
 * Shows the feed that getMySmiles returns as a staggered grid, on top of ProfileFeedGridFragment,
 * which drives paging, the adapter and the cache hooks. Each page is requested through
 * loadFeedPage and merged into the current list by the injected GarlaVelMerger. The feed is
 * restored from and saved to FeedCacheRepository under the fragment key. Tapping an item stores
 * the whole feed and the item's index in FeedPositionHolder, then asks ProfileNavigator to open
 * the gallery, which can then read that position. Injection in onCreate has to run before the base
 * class's onCreate so that every injected field is set first.
 */
package mobi.garlavel.mysmiles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import co.briroto.x.R
import app.fragment.injection.Injector
import app.mainmenu.MenuController
import app.navigation4.ProfileNavigator
import app.prefetch.FeedPositionHolder
import app.profile.ProfileUserFragment
import navigation.NavigationIcon
import views.ViewUtils
import dev.chrisbanes.insetter.windowInsetTypesOf
import dev.chrisbanes.insetter.Insetter
import feed.cache.FeedCacheRepository
import feed.merge.GarlaVelMerger
import holder2.Holder
import javax.inject.Inject
import mobi.garlavel.gallery.AbstractContentFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.profile.fragments.ProfileFeedGridFragment
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import adapter.MySmilesAdapter
import injection.FragmentInjectorFactory
import navigation.NavigationHost
import feedcache.FeedCacheEntry

class MySmilesGridFragment :
    ProfileFeedGridFragment<GarlaVel, GarlaVelFeed, GarlaVelFeed>(),
    NavigationHost,
    ProfileUserFragment {

    @Inject
    lateinit var mRepository: FeedCacheRepository

    @Inject
    lateinit var mGarlaVelContentFilter: GarlaVelMerger

    @Inject
    lateinit var menuCacheRepository: FeedPositionHolder

    @Inject
    lateinit var mProfileCoordinator: ProfileNavigator

    @Inject
    lateinit var navigationHelper: MenuController

    /**
     * The column count comes from getGridColumnCount, and items are stacked vertically in columns
     * of uneven height.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(getGridColumnCount(), StaggeredGridLayoutManager.VERTICAL)
    }

    /**
     * The merger combines the new page with the current list, which is null before anything has
     * loaded, and the result is wrapped in a Holder whose value may itself be null.
     */
    override fun mergeFeedUpdate(update: List<GarlaVel>, oldFeed: List<GarlaVel>?): Holder<MutableList<GarlaVel>?> {
        val merged = mGarlaVelContentFilter.merge(update, oldFeed)
        return Holder(merged)
    }

    /**
     * Reading the count from an integer resource lets it differ by configuration, such as screen
     * width or orientation, without any code change.
     */
    override fun getGridColumnCount(): Int {
        return resources.getInteger(R.integer.grid_columns_profile)
    }

    /**
     * The cast holds because createFeedAdapter always builds a MySmilesAdapter, which the base
     * class keeps and returns.
     */
    override fun getFeedAdapter(): MySmilesAdapter {
        return super.getFeedAdapter() as MySmilesAdapter
    }

    override fun createFeedAdapter(): MySmilesAdapter {
        return MySmilesAdapter(this, R.layout.content_staggeredgrid_item, this)
    }

    override fun getFeedTaskName(): String {
        return "users.get.myliked"
    }

    override fun onItemClick(position: Int) {
        val feedItem = getFeedAdapter().getFeedItem(position)
        val item = feedItem.value as GarlaVel
        val feed = getFeed() as GarlaVelFeed
        // The adapter position is mapped back to an index in the feed's own item list by equality.
        // indexOf yields -1 when no equal item is in that list.
        val indexIn = feed.content.items.indexOf(item)
        // The feed and index are stored before navigating, so they are in place when the gallery
        // opens.
        menuCacheRepository.setFeedWithIndex(feed, indexIn)
        mProfileCoordinator.openMySmilesGallery()
    }

    override fun createToolbarBuilder(): ToolbarConfig.ToolbarBuilder {
        return super.createToolbarBuilder()
            .setBackEnabled(true)
            .setTitle(getString(R.string.feed_my_smiles_title))
            .setIcon(R.drawable.ic_arrow_left_24)
            .setSecondaryIcon(null)
            .setNavigationIcon(NavigationIcon.BACK)
    }

    /**
     * Any profile change reloads the feed, including a null profile, because the argument is never
     * read.
     */
    override fun onProfileUpdated(profile: User?) {
        refreshFeed()
    }

    override fun restoreCachedFeed() {
        val feed = mRepository.getFeed(getFragmentKey())
        // When the cache has no entry for this key, the adapter is left unchanged.
        if (feed.hasValue()) {
            getFeedAdapter().setFeed(feed.value!!.feed)
        }
    }

    override fun saveFeedToCache() {
        val feed = getFeed()

        if (feed != null) {
            // Nothing is written while no feed has loaded, and the save is asynchronous, so it
            // does not block the caller.
            mRepository.saveFeedAsync(FeedCacheEntry(feed, 0), getFragmentKey())
        }
    }

    override fun onCreate(state: Bundle?) {
        // Field injection runs before super.onCreate so that every lateinit field is set before
        // the base lifecycle runs. Reading any of them earlier would throw.
        FragmentInjectorFactory.builder()
            .bind(Injector.getFragmentComponent(this), requireActivity() as AppCompatActivity)
            .inject(this)

        super.onCreate(state)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_smiles_grid, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! relies on super.onViewCreated having already set recyclerView.
        ViewUtils.applyInsetsPadding(recyclerView!!, false, 0, 0)
        setEmptyText(getString(R.string.my_smiles_empty))

        // The root view is padded below the status bar.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(false, false, true, false, false, false, false, false))
            .applyToView(view)
    }

    override fun <K : AbstractContentFragment<GarlaVel, GarlaVelFeed, GarlaVelFeed>> loadFeedPage(
        prev: String?,
        next: String?,
        tag: String,
        httpHandler: GarlaVelRestCallback<GarlaVelFeed, K>
    ): Boolean {
        // The prev and next cursors and the page size go straight to the request, and httpHandler
        // receives the result.
        GarlaVelRestRequest.Users.getMySmiles(this, tag, getPageLimit(), prev, next, httpHandler)

        // Always reports true once the request has been issued.
        return true
    }

    companion object
}
