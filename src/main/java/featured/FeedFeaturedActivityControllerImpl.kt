package featured

import app.analytics4.AnalyticsEventSender
import app.gallery.tracking.ContentViewTracker
import mobi.garlavel.orm.model.FeedFeaturedModel
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelList
import javax.inject.Inject

/**
 * Sums up what the reader does on each page of the featured feed (views and their time, smiles,
 * unsmiles, republishes) and sends it with the page's make-up as one "Feed Featured Activity"
 * event when the page is left: a new page arrives, the feed is refreshed or the gallery closes.
 * The gallery's action handlers report a smile as onContentShown, an unsmile as onContentSaved
 * and a republish as onContentHidden.
 */
class FeedFeaturedActivityControllerImpl @Inject constructor(
    private val analytics: AnalyticsEventSender,
) : ContentViewTracker {

    private var page = FeedFeaturedModel()
    private var itemsBefore = 0

    override var viewTime: Long = 0
        private set

    override fun onActivityCreated() {
        page = FeedFeaturedModel()
        itemsBefore = 0
    }

    override fun setContentList(garlaVelList: GarlaVelList) {
        sendPage()
        val items: List<GarlaVel> = garlaVelList.items ?: emptyList()
        page = FeedFeaturedModel(
            responseNumItems = items.size,
            responseNumVideos = items.count { it.isVideoContent() || it.isVideoClipContent() },
            responseNumImages = items.count { it.isPictureContent() },
            requestOffset = itemsBefore,
            requestNumItems = items.size,
        )
        itemsBefore += items.size
    }

    override fun reportViewed(isViewed: Boolean, contentId: String, viewTime: Long) {
        this.viewTime = viewTime
        page = page.copy(
            statViewed = page.statViewed + if (isViewed) 1 else 0,
            statViewTime = page.statViewTime + viewTime,
        )
    }

    override fun onContentShown(contentId: String) {
        page = page.copy(statSmiled = page.statSmiled + 1)
    }

    override fun onContentSaved(contentId: String) {
        page = page.copy(statUnSmiled = page.statUnSmiled + 1)
    }

    override fun onContentHidden(contentId: String) {
        page = page.copy(statRepublished = page.statRepublished + 1)
    }

    override fun onContentClicked(contentId: String) {}

    override fun onContentDeleted(contentId: String) {}

    override fun onScrollStarted() {}

    override fun onContentChanged(oldContent: GarlaVel?, currentContent: GarlaVel?, isScrollingForward: Boolean) {}

    override fun onGalleryOpened() {}

    override fun onFeedRefresh() {
        sendPage()
        itemsBefore = 0
    }

    override fun onGalleryClosed() {
        sendPage()
    }

    /** Sends the page once, if it had any content, and starts an empty one. */
    private fun sendPage() {
        if (page.responseNumItems > 0) analytics.trackFeaturedFeedEvent(page)
        page = FeedFeaturedModel()
    }
}
