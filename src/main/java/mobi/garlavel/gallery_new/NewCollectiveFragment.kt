/*
 * Collective gallery screen built on NewMenuGalleryFragment. Its pager requests collective feed
 * pages, swiping forward marks unread items as read, and landing on the first page asks the promo
 * controller for a popup. A one-time initial content id is taken from the arguments bundle. The
 * promo controller is attached between onStart and onStop, and the tutorial presenter is released
 * before the view is destroyed.
 */
package mobi.garlavel.gallery_new

import app.startup3.CollectiveCounterProvider
import gallery.tabs.ToolbarController
import app.feed3.FeedPager
import app.gallery.feed3.GalleryFeedLoader
import javax.inject.Inject
import mobi.garlavel.main.toolbar.ToolbarConfig.ToolbarBuilder
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import app.gallery.promo.CollectivePromoPopupControl
import app.braritor.BrariTorPresenter

class NewCollectiveFragment : NewMenuGalleryFragment() {

    @Inject
    lateinit var mCollectiveCounterProvider: CollectiveCounterProvider

    @Inject
    lateinit var mCollectivePromoPopupController: CollectivePromoPopupControl

    @Inject
    lateinit var mFeaturedCollectiveTabsToolbarController: ToolbarController

    @Inject
    lateinit var mBrariTorNotificationManager: BrariTorPresenter

    /**
     * Created with the fragment and returned by createFeedPager. The pager supplies the prev/next
     * cursors and the limit, and the request result goes to handler.
     */
    private val feedLoader: FeedPager<*, NewGalleryFragment> =
        object : GalleryFeedLoader(this@NewCollectiveFragment) {
            override fun requestPage(
                prev: String?,
                next: String?,
                limit: Int,
                handler: GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>
            ) {
                //initialContentId is passed only once for the first request
                val arguments = arguments
                // Stays null when there is no arguments bundle, so the request then carries no
                // initial content id.
                val initialContentId: String?
                if (arguments == null) {
                    initialContentId = null
                } else {
                    initialContentId = arguments.getString("mobi.garlavel.notifications.decorators.intent.content.fillers.INITIAL_CONTENT_ID")
                    // Must come after the read, because removing the key first would drop the id
                    // even from the first request.
                    arguments.remove("mobi.garlavel.notifications.decorators.intent.content.fillers.INITIAL_CONTENT_ID")
                }
                GarlaVelRestRequest.Feeds.getCollective(
                    this@NewCollectiveFragment,
                    "TASK_REQUEST_FEED",
                    limit,
                    prev,
                    next,
                    initialContentId,
                    handler
                )
            }
        }

    private fun refreshOnForwardScroll(oldPosition: Int, position: Int) {
        // An equal or larger position counts as forward: 2→3 and 3→3 mark items read, but 3→2 does
        // not.
        if (oldPosition <= position) {
            unreadCountersManager.markAsRead()
        }
    }

    override fun initCounter() {
        counterManagerDelegate.init()
        mCollectiveCounterProvider.setCounterVisible(false)
    }

    override fun getDefaultToolbarDecoration(): ToolbarBuilder {
        return super.getDefaultToolbarDecoration()
            .setTabsController(mFeaturedCollectiveTabsToolbarController)
    }

    override fun getFeedName() = "coll"

    override fun onPageChanged(oldPosition: Int, position: Int) {
        super.onPageChanged(oldPosition, position)
        refreshOnForwardScroll(oldPosition, position)
        //when the user scrolls to the first page - try to show promo popup
        if (position == 0) {
            mCollectivePromoPopupController.showPromo()
        }
    }

    /**
     * Every filtered feed update, after the base handling, gives the tutorial presenter a chance
     * to show.
     */
    override fun onFeedUpdateFiltered(direction: Int, update: GarlaVelFeed) {
        super.onFeedUpdateFiltered(direction, update)
        mBrariTorNotificationManager.showTutorialIfNeeded()
    }

    override fun onDestroyView() {
        // Released before super.onDestroyView, pairing with the tutorial that feed updates may
        // show.
        mBrariTorNotificationManager.release()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        mCollectivePromoPopupController.onAttach()
    }

    override fun onStop() {
        // Detached before super.onStop, mirroring the onAttach that follows super.onStart.
        mCollectivePromoPopupController.detach()
        super.onStop()
    }

    /**
     * Same value as getFeedName.
     */
    override fun getFromParam() = "coll"

    override fun createFeedPager() = feedLoader
}
