/*
 * A tag gallery that pages search results for exploreItemParams.tag. The pager's requestPage
 * passes the prev and next cursors and the limit to the tag search request under the
 * "TASK_REQUEST_FEED" key, along with this fragment and the handler. The toolbar title is the tag
 * run through HashtagFormatter.normalizeHashtag, while the from parameters use the raw tag.
 */
package mobi.garlavel.gallery_new.explore.tag

import app.feed3.FeedPager
import app.gallery.feed3.GalleryFeedLoader
import app.gif.HashtagFormatter
import mobi.garlavel.gallery.tag.TagParams
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.explore.NewExploreItemGalleryFragment
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest

class NewTagGalleryFragment : NewExploreItemGalleryFragment<TagParams>() {

    private val feedPager = object : GalleryFeedLoader(this) {
        override fun requestPage(
            prev: String?,
            next: String?,
            limit: Int,
            handler: GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>
        ) {
            GarlaVelRestRequest.Search.searchContentByTag(
                this@NewTagGalleryFragment,
                "TASK_REQUEST_FEED",
                exploreItemParams.tag, limit, prev, next, handler
            )
        }
    }

    override fun getToolbarTitle(): String = HashtagFormatter.normalizeHashtag(exploreItemParams.tag)

    override fun getFeedName(): String = "tag"

    override fun getFromParamUnknown(): String? {
        return exploreItemParams.tag
    }

    /**
     * For the tag "cats" this gives "tag:cats", while getFromParamUnknown returns the bare "cats".
     */
    override fun getFromParam(): String {
        return "tag:" + (exploreItemParams.tag)
    }

    override fun createFeedPager(): FeedPager<*, NewGalleryFragment> {
        return feedPager
    }


}
