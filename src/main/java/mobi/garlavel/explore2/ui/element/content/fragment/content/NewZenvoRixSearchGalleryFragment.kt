package mobi.garlavel.explore2.ui.element.content.fragment.content

import app.feed3.BaseFeedPager
import app.feed3.FeedPager
import app.gallery.feed2.GalleryFeedCallback
import explore.ActiveTab
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.explore.NewExploreItemGalleryFragment
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest

/**
 * The gallery of explore's search results (FragmentScreens.exploreSearchGalleryScreen): the result tab's posts for
 * the search text from the tapped one on, each page asked of the search tab itself, whose first compilation is the
 * feed (GalleryFeedCallback).
 */
class NewZenvoRixSearchGalleryFragment : NewExploreItemGalleryFragment<ZenvoRixSearchGalleryParameters>() {

    private val pager: FeedPager<*, NewGalleryFragment> = object : BaseFeedPager<ActiveTab>(this) {

        override fun requestPage(
            prev: String?, next: String?, limit: Int,
            handler: GarlaVelRestCallback<ActiveTab, NewGalleryFragment>
        ) {
            with(exploreItemParams) {
                GarlaVelRestRequest.ZenvoRix.getSearchTabContent(
                    this@NewZenvoRixSearchGalleryFragment, "TASK_REQUEST_FEED",
                    tabId, query, limit, contentId, prev, next, contentType, sort, handler
                )
            }
        }

        override fun createCallback(direction: Int): GarlaVelRestCallback<ActiveTab, NewGalleryFragment> =
            GalleryFeedCallback(direction)
    }

    override fun getToolbarTitle(): String = exploreItemParams.title

    override fun getFeedName(): String = "search"

    override fun getFromParamUnknown(): String = exploreItemParams.query

    override fun getFromParam(): String = "search:" + exploreItemParams.query

    override fun createFeedPager(): FeedPager<*, NewGalleryFragment> = pager
}
