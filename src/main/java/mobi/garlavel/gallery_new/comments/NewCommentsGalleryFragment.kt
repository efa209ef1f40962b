/*
 * Shows a gallery of comment attachments, paging them through the injected commentsGalleryLoader
 * with params read from the fragment arguments. On the first load (direction 0), applyFeedUpdate
 * scrolls the pager to the item whose id matches the params' contentId, and only then lets the
 * base class apply the update. The lateinit loader and resource provider must be set before a page
 * is requested, the toolbar is built or the view is destroyed. A back press first undoes zoom,
 * then closes an open panel, and otherwise exits.
 */
package mobi.garlavel.gallery_new.comments

import android.os.Bundle
import android.view.View

import co.briroto.x.R
import app.feed3.FeedPager
import app.gallery.feed3.GalleryFeedLoader
import app.feed2.FeedLoader
import navigation.NavigationIcon
import mobi.garlavel.comments.gallery.CommentsGalleryParams
import mobi.garlavel.gallery_new.GalleryPagerHolder
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import resources.ResourceProvider

class NewCommentsGalleryFragment : NewGalleryFragment() {

    lateinit var commentsGalleryLoader: FeedLoader

    lateinit var resourcesProvider: ResourceProvider

    private val feedPager = object : GalleryFeedLoader(this) {
        override fun requestPage(
            prev: String?,
            next: String?,
            limit: Int,
            handler: GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>
        ) {
            // The params are read again on every page request, so arguments that yield no params
            // throw here as well.
            commentsGalleryLoader.loadComments(
                readParams(),
                prev, next,
                limit,
                this@NewCommentsGalleryFragment,
                handler
            )
        }
    }

    /** The gallery's pager, whose settled page this screen sets. */
    private val feedController: GalleryPagerHolder?
        get() = pagerHolder

    /** A back press first closes an open comments or summary panel; true when one was closed. */
    private fun handleBackPress(): Boolean {
        // The comments panel is checked before the top panel, and only the first open panel is
        // collapsed.
        for (panel in listOf(commentsSlidePanelPresenter, topSlidePanelPresenter)) {
            if (panel.isOpen()) {
                panel.collapsePanel()
                return true
            }
        }
        return false
    }

    override fun createToolbarBuilder(): ToolbarConfig.ToolbarBuilder = super.createToolbarBuilder()
        .titleEnabled(false)
        .navigationIconRes(R.drawable.ic_arrow_left_24)
        .navigationIconTint(resourcesProvider.getColor(R.color.gray_0))
        .layout(0)
        .navigationIcon(NavigationIcon.BACK)

    companion object

    private fun readParams(): CommentsGalleryParams {
        // requireNotNull throws IllegalArgumentException with this message when the arguments give
        // no params.
        return requireNotNull(CommentsGalleryParams.fromBundle(arguments)) { "params for CommentsGalleryFragment is null" }
    }

    override fun getFeedName(): String = "attach"

    override fun isLoadingNeeded(): Boolean = commentsGalleryLoader.isRunning()

    override fun onDestroyView() {
        commentsGalleryLoader.cancelRequest()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call skips this when there is no pager holder.
        feedController?.setPosition(-1)
    }

    /**
     * Every branch returns true, so this screen always consumes the back press; it exits only when
     * zoom wasn't consumed and no panel was open.
     */
    override fun onBackPressed(): Boolean = if (zoomState.consumeZoom()) {
        true
    } else if (!handleBackPress()) {
        appFlowCoordinator.exit()
        true
    } else {
        true
    }

    override fun applyFeedUpdate(direction: Int, update: GarlaVelFeed) {
        // Scrolling runs before the base class applies the same update.
        scrollToContent(direction, update)
        super.applyFeedUpdate(direction, update)
    }

    override fun getFromParam(): String {
        return "attach"
    }

    override fun createFeedPager(): FeedPager<*, NewGalleryFragment> {
        return feedPager
    }

    private fun scrollToContent(direction: Int, update: GarlaVelFeed) {
        // Only the first-load direction searches for the parent item; other directions return at
        // once.
        if (direction != 0) return

        val params = readParams()
        val parentId = params.contentId ?: return

        var scrollToContent: GarlaVel? = null
        for (content in update.content.items) {
            if (content.id == parentId) {
                scrollToContent = content
                break
            }
        }

        val scrollToPosition = scrollToContent?.let { update.content.items.indexOf(it) }
        // Index 0 needs no scroll and -1 means the item wasn't found. If the parent sits at index
        // 3, the pager scrolls to 3 and the central position becomes 3.
        if (scrollToPosition == null || scrollToPosition == 0 || scrollToPosition == -1) return

        pagerHolder!!.scrollToPosition(scrollToPosition, 0)
        contentData.setCentralPosition(scrollToPosition)
    }
}
