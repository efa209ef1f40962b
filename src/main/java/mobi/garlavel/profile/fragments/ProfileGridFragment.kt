/*
 * Shows a profile user's posts in a staggered grid, loading pages from the user timeline endpoint
 * and folding each page into the current list through the injected merger. The overrides supply
 * ProfileFeedGridFragment with its layout manager, adapter, page loading, empty text and cache
 * handling. The feed is cached under the profile uid joined with the fragment key, together with
 * the first visible position. Tapping a post either sends a delayed post to the schedule screen or
 * stores the tagged feed and the tapped index in the position holder before opening the user
 * gallery, which is given only the uid and nick.
 */
package mobi.garlavel.profile.fragments

import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import auth.AuthSessionManager
import app.boost3.BoostPostCriterion
import co.briroto.x.R
import feed.merge.GarlaVelMerger
import app.gif.DateFormatter
import feedcache.FeedCacheEntry
import feed.cache.FeedCacheRepository
import holder2.Holder
import javax.inject.Inject
import app.prefetch.FeedPositionHolder
import mobi.garlavel.gallery.AbstractContentFragment
import mobi.garlavel.profile.schedule.ScheduleContentInfo
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import app.navigation3.AppFlowCoordinator
import navigation.scheduleContentScreen
import profileadapter.ProfileFeedAdapter
import app.navigation4.ProfileNavigator
import profiletags.ProfileContentTagsRepository
import app.scroll.ui.RecyclerPositions
import studio.brilarix.StudioLimitsHelper
import views.ViewUtils
import app.priberia.PribeRia.getContentBanUntil

/**
 * Grid of the profile's posts. Items are merged by GarlaVelMerger and cached per profile uid, so
 * reopening the profile restores the feed and the scroll position.
 */
class ProfileGridFragment : ProfileFeedGridFragment<GarlaVel?, GarlaVelFeed?, GarlaVelFeed?>() {
    @Inject
    lateinit var repository: FeedCacheRepository

    @Inject
    lateinit var menuCacheRepository: FeedPositionHolder

    @Inject
    lateinit var profileCoordinator: ProfileNavigator

    @Inject
    lateinit var garlaVelContentFilter: GarlaVelMerger

    @Inject
    lateinit var authSessionManager: AuthSessionManager

    @Inject
    lateinit var studioCriterion: StudioLimitsHelper

    @Inject
    lateinit var profileContentTagsRepository: ProfileContentTagsRepository

    @Inject
    lateinit var rootNavigationController: AppFlowCoordinator

    @Inject
    lateinit var boostPostUpsellCriterion: BoostPostCriterion

    private fun createScheduleContentInfo(garlaVel: GarlaVel, banUntilDateSec: Long?): ScheduleContentInfo {
        return ScheduleContentInfo(
            garlaVel.id,
            garlaVel.getMimeType(),
            garlaVel.publishAt,
            garlaVel.description,
            garlaVel.visibility,
            garlaVel.risk_level,
            garlaVel.tags.toList(),
            garlaVel.getThumbUrl(false),
            garlaVel.url,
            garlaVel.copyright?.url,
            garlaVel.video_clip?.logo_url,
            banUntilDateSec,
            garlaVel.trackbackUrl,
            garlaVel.lat,
            garlaVel.lon
        )
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The column count comes from a resource integer, so it can differ between configurations.
        val manager = StaggeredGridLayoutManager(getGridColumnCount(), StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the manager from moving items between spans to close gaps left
        // after scrolling.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        return manager
    }

    override fun mergeFeedUpdate(update: List<GarlaVel?>, oldFeed: List<GarlaVel?>?): Holder<MutableList<GarlaVel?>?> {
        // The merger receives both the update and the old list, which is null before any feed
        // exists, and its result is wrapped in a Holder.
        return Holder<MutableList<GarlaVel?>?>(garlaVelContentFilter.merge(update, oldFeed))
    }

    override fun getGridColumnCount(): Int {
        return resources.getInteger(R.integer.grid_columns_profile)
    }

    override fun getGridPaddingHorizontal(): Int {
        return resources.getDimensionPixelSize(R.dimen.staggered_grid_padding)
    }

    override fun getGridPaddingVertical(): Int {
        return resources.getDimensionPixelSize(R.dimen.staggered_grid_padding)
    }

    override fun getFeedTaskName(): String {
        return TASK_PROFILE_WORKS
    }

    override fun createFeedAdapter(): ProfileFeedAdapter {
        // This fragment is both the host and the click listener that leads to onItemClick. The
        // user is passed as a lambda, so the adapter reads the current profile user when it calls
        // it rather than once here. Boost availability, however, is checked only once, when the
        // adapter is built.
        return ProfileFeedAdapter(
            this,
            R.layout.content_staggeredgrid_item,
            this,
            { getProfileHolder().getUser() },
            true,
            boostPostUpsellCriterion.isAvailable()
        )
    }

    override fun onItemClick(position: Int) {
        // Assumes a profile is loaded; if getProfile() returns null this throws.
        val user = getProfile()!!
        val item = getFeedAdapter().getFeedItem(position)
        val garlaVel = item.value
        // A delayed (scheduled) post opens the schedule screen when the studio feature is on. It
        // passes the profile user's content-ban time and skips the gallery flow below.
        if (DateFormatter.isDelayed(garlaVel) && studioCriterion.isFeatureEnabled) {
            val contentInfo = createScheduleContentInfo(garlaVel!!, getContentBanUntil(user))
            rootNavigationController.navigateTo(scheduleContentScreen(contentInfo = contentInfo))
            return
        }
        val currentFeed = getFeed()!!
        // indexOf compares with equals and gives -1 when the item is not in the feed's items; that
        // -1 is stored unchanged.
        val index = currentFeed.content.items.indexOf(garlaVel)
        // getFeed() is read a second time and passed through applyTags before it is stored, while
        // the index was computed on currentFeed.
        menuCacheRepository.setFeedWithIndex(profileContentTagsRepository.applyTags(getFeed()), index)
        profileCoordinator.openUserGallery(user.uid, user.nick)
    }

    override fun onProfileUpdated(profile: User?) {
        // Any profile change reloads the whole feed; the new profile value is not inspected.
        reloadFeed()
    }

    override fun restoreCachedFeed() {
        // The uid is concatenated with the fragment key, so each pairing of profile and fragment
        // key has its own cache entry.
        val cachedFeed = repository.getFeed(getProfile()!!.uid + getFragmentKey())
        if (cachedFeed.hasValue()) {
            getFeedAdapter().setFeed(cachedFeed.value!!.feed)
            val position = cachedFeed.value!!.position
            // A stored position of -1 means no position was recorded, so the feed is restored
            // without scrolling.
            if (position != -1) {
                scrollToPosition(position)
            }
        }
    }

    override fun saveFeedToCache() {
        val feed = getFeed()
        if (feed != null) {
            // Needs the view to exist, because recyclerView is force-unwrapped. The write is
            // asynchronous, so this call does not wait for the cache to be updated.
            val position = RecyclerPositions.findFirstVisiblePosition(recyclerView!!)
            val feedCacheEntry = FeedCacheEntry(feed, position)
            repository.saveFeedAsync(feedCacheEntry, getProfile()!!.uid + getFragmentKey())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.content_profile_feed_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns off child clipping, so item views may draw outside their parents' bounds.
        ViewUtils.setClipChildren(view as ViewGroup?, false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val emptyText = resources.getString(R.string.profile_no_memes)
        setEmptyText(emptyText)

        val user = getProfile()!!
        // Only profiles of other users get a trailing spacer, sized by the subscribe-button
        // padding resource. The current user's own grid has none.
        if (!authSessionManager.isCurrentUser(user.uid)) {
            val padding = resources.getDimensionPixelSize(R.dimen.profile_bottom_padding_of_subscribe_button)
            getFeedAdapter().addFooter(createFooterSpacer(padding))
        }
    }

    override fun <K : AbstractContentFragment<GarlaVel?, GarlaVelFeed?, GarlaVelFeed?>> loadFeedPage(
        prev: String?,
        next: String?,
        tag: String,
        httpHandler: GarlaVelRestCallback<GarlaVelFeed?, K>
    ): Boolean {
        val user = getProfile()!!
        val uid = user.uid

        // An empty uid sends no request and returns false. The true result below means a request
        // was started and its response goes to httpHandler.
        if (TextUtils.isEmpty(uid)) {
            return false
        }

        // An empty ArrayMap with zero initial capacity is passed as the extra argument.
        GarlaVelRestRequest.Timelines.getUser(this, tag, uid, getPageLimit(), prev, next, ArrayMap<String?, Any?>(0),
            httpHandler)

        return true
    }

    override fun refreshFeed() {
        super.refreshFeed()
        if (getProfile() != null) {
            val user = getProfile()!!
            // After the base refresh, contentController is reset only when the profile belongs to
            // the signed-in user.
            if (authSessionManager.isCurrentUser(user.uid)) {
                contentController.reset()
            }
        }
    }

    override fun isFeedEnabled(): Boolean {
        // A blocked profile disables the feed; this needs a non-null profile.
        val user = getProfile()!!
        return !user.is_blocked
    }

    companion object {
        private const val TASK_PROFILE_WORKS = "TASK_PROFILE_WORKS"
    }
}
