/*
 * Shows a gallery feed of geo content, limited to the content ids passed in the fragment
 * arguments, by plugging a geo-specific pager into NewGalleryFragment. The pager's requestPage
 * forwards the page limit and the prev/next cursors, together with those ids, to the geo feed
 * request. The base fragment obtains the pager through createFeedPager. The toolbar is visible,
 * titled, and uses back navigation, and both feed name and source parameter report geo.
 */
package mobi.garlavel.gallery_new.map

import app.util2.fragmentArgument
import co.briroto.x.R
import app.feed3.FeedPager
import app.gallery.feed3.GalleryFeedLoader
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import navigation.NavigationIcon

class NewGeoFeedFragment : NewGalleryFragment() {

    companion object {
        private const val KEY_CONTENT_IDS = "mobi.garlavel.map.gallery.GeoFeedFragment.CONTENT_IDS"
        private const val TASK_REQUEST_FEED = "TASK_REQUEST_FEED"
    }

    private val contentIds by fragmentArgument<String>(KEY_CONTENT_IDS)

    /**
     * The pager is created once per fragment, so createFeedPager returns the same instance on
     * every call. contentIds is read each time a page is requested.
     */
    private val requestLoader: FeedPager<*, NewGalleryFragment> = object : GalleryFeedLoader(this) {
        override fun requestPage(prev: String?, next: String?, limit: Int, handler: GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>) {
            GarlaVelRestRequest.Feeds.getNewGeoFeed(this@NewGeoFeedFragment, TASK_REQUEST_FEED, limit, prev, next, contentIds, handler)
        }
    }

    override fun createToolbarBuilder(): ToolbarConfig.ToolbarBuilder = super.createToolbarBuilder()
        .withVisibility(true)
        .withTitle(getString(R.string.map_geo_feed_title))
        .withIconRes(R.drawable.ic_arrow_left_24)
        .withMenu(0)
        .withNavigationIcon(NavigationIcon.BACK)

    override fun getFeedName() = "geo"
    override fun getFromParam() = "geo"

    override fun createFeedPager(): FeedPager<*, NewGalleryFragment> = requestLoader
}
