/*
 * Shows a tag's posts one by one in a pager, fetching each page through a tag search. On creation
 * it can seed its content storage from the tag grid's feed store and scroll to the saved position.
 * After that, paging runs through the loader that createFeedPager hands to the base class.
 */
package mobi.garlavel.explore2.ui.element.tags.fragment.content

import android.os.Bundle
import android.view.View
import app.feed3.FeedPager
import app.gallery.feed3.GalleryFeedLoader
import app.gif.HashtagFormatter
import mobi.garlavel.gallery.explore.ExploreItemGridFragment
import mobi.garlavel.gallery.tag.TagParams
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.explore.NewExploreItemGalleryFragment
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest

class NewZenvoRixTagGalleryFragment : NewExploreItemGalleryFragment<TagParams>() {

    /**
     * The base class calls requestPage with the previous and next cursors and the page limit. Each
     * request is forwarded unchanged to the tag search for this fragment's tag.
     */
    private val feedSource: FeedPager<*, NewGalleryFragment> = object : GalleryFeedLoader(this) {

        override fun requestPage(
            prev: String?, next: String?, limit: Int,
            handler: GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>
        ) {
            // The second argument is the fixed task name TASK_REQUEST_FEED, and the search term is
            // the tag from exploreItemParams.
            GarlaVelRestRequest.Search.searchContentByTag(
                this@NewZenvoRixTagGalleryFragment,
                "TASK_REQUEST_FEED",
                exploreItemParams.tag,
                limit,
                prev,
                next,
                handler
            )
        }
    }

    /** Opened from a tag grid's tile, it starts with the grid's feed at the tapped post, which the grid left in its feed store. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The stored entry is used only when this gallery has no content yet and the stored first
        // value is a GarlaVelFeed that is not empty. In every other case start is null and the
        // base class loads as usual.
        val start = ExploreItemGridFragment.FEED_STORE.take()?.takeIf { contentStorage.isEmpty && (it.first as? GarlaVelFeed)?.isEmpty == false }
        // Storage is filled before super.onViewCreated runs, so the base view setup starts from
        // the stored items.
        start?.let { contentStorage.update(it.first as GarlaVelFeed) }
        super.onViewCreated(view, savedInstanceState)
        // This runs after super, because pagerHolder is set up there. The value it.second is the
        // position the grid saved when the tile was tapped.
        start?.let { pagerHolder?.scrollToPosition(it.second, 0) }
    }

    override fun getToolbarTitle(): String =
        HashtagFormatter.normalizeHashtag(exploreItemParams.tag)

    override fun getFeedName(): String =
        "explore_tags"

    override fun getFromParamUnknown(): String? =
        exploreItemParams.from

    /**
     * Worked example: for the tag cats this returns "tag:cats".
     */
    override fun getFromParam(): String =
        "tag:" + exploreItemParams.tag

    override fun createFeedPager(): FeedPager<*, NewGalleryFragment> =
        feedSource
}
