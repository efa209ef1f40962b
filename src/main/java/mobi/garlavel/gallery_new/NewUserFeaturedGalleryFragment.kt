/*
 * Shows one user's featured timeline, reusing NewUserGalleryFragment. It swaps in a pager that
 * requests getUserFeatured pages with the loader's cursors and limit, and reports them under the
 * name "userfeat".
 */
package mobi.garlavel.gallery_new

import app.feed3.FeedPager
import app.gallery.feed3.GalleryFeedLoader
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest

class NewUserFeaturedGalleryFragment : NewUserGalleryFragment() {

    private val userFeaturedFeedPager: FeedPager<*, NewGalleryFragment> = object : GalleryFeedLoader(this) {

        override fun requestPage(
            prev: String?,
            next: String?,
            limit: Int,
            handler: GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>
        ) {
            // getUserId() is read on each page request, not when the pager is built, so each page
            // uses the id the fragment reports at that moment.
            GarlaVelRestRequest.Timelines.getUserFeatured(
                this@NewUserFeaturedGalleryFragment,
                "TASK_REQUEST_FEED", getUserId(), limit, prev, next, handler
            )
        }
    }

    override fun getFeedName(): String = USER_FEATURED_FEED_NAME

    override fun getFromParam(): String = USER_FEATURED_FROM_PARAM

    override fun createFeedPager(): FeedPager<*, NewGalleryFragment> = userFeaturedFeedPager

    companion object {
        /**
         * The feed name and the from param share the value "userfeat".
         */
        const val USER_FEATURED_FEED_NAME = "userfeat"
        const val USER_FEATURED_FROM_PARAM = "userfeat"
    }
}
