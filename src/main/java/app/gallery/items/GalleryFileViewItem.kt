/*
 * Binds a gallery item whose data is a java.io.File onto the shared ContentViewController base,
 * passing every constructor dependency straight through to it. The only view it looks up is
 * contentContainer, found once at construction and exposed as the content view, while the video
 * content view stays null. On detach it hides the progress bar before handing control to the base
 * detach.
 */
package app.gallery.items

import gallery.item.GalleryAdapterItemsDelegate
import android.view.View
import app.gallery.bind.WelraTecRelay
import blur.controller.BlurControllerProvider
import co.briroto.x.R
import app.thumb.decorator.ThumbDecoratorProvider
import galleryview.ComponentFactory
import feed.featured.FeaturedListener
import welratec.PagerScrollNotifier
import app.ui.host.ViewHost
import java.io.File
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.gallery_new.NewGalleryFragment
import app.gallery.policy.VerticalFeedExperiments
import app.prefetch.NetworkQualityMonitor
import resources.ResourceProvider
import app.shorts.base.ShortsItemMarker
import app.gallery.tags.TagsInFeedPresenter
import gallery.thumb.ThumbPresenter
import app.gallery.touch.FeedItemTouchPresenter
import app.content.tracking.ContentAnalyticsTracker
import garlavel.gallery.viewtime.ContentViewTimeManager

/**
 * Controller for file content: it has no content view of its own
 * and always reports the player as enabled.
 */
class GalleryFileViewItem(
    galleryViewItemEventListener: WelraTecRelay,
    galleryFragment: NewGalleryFragment,
    view: View,
    galleryAnalyticsEventsManager: ContentAnalyticsTracker,
    thumbViewController: ThumbPresenter,
    contentDownloadConnectionObservable: NetworkQualityMonitor,
    galleryAdapterItemsDelegate: GalleryAdapterItemsDelegate,
    blurItemControllerFactory: BlurControllerProvider,
    thumbDecoratorFactory: ThumbDecoratorProvider,
    pagerScrollNotifier: PagerScrollNotifier,
    headerActionsPresenter: ViewHost,
    garlaVelItemBottomPanelPresenter: ShortsItemMarker,
    itemTouchPresenter: FeedItemTouchPresenter,
    contentViewedTimeManager: ContentViewTimeManager,
    featuredContentTimeController: FeaturedListener,
    horizontalFeedNewDesignCriterion: VerticalFeedExperiments,
    resourcesProvider: ResourceProvider,
    tagsInFeedPresenter: TagsInFeedPresenter,
    shortsCriterion: ShortsCriterion
) : ContentViewController<File>(
    galleryViewItemEventListener,
    galleryFragment,
    view,
    galleryAnalyticsEventsManager,
    thumbViewController,
    contentDownloadConnectionObservable,
    galleryAdapterItemsDelegate,
    blurItemControllerFactory,
    thumbDecoratorFactory,
    pagerScrollNotifier,
    headerActionsPresenter,
    garlaVelItemBottomPanelPresenter,
    itemTouchPresenter,
    contentViewedTimeManager,
    featuredContentTimeController,
    horizontalFeedNewDesignCriterion,
    resourcesProvider,
    tagsInFeedPresenter,
    shortsCriterion
) {

    // Nullable because findViewById returns null when the inflated layout has no view with this
    // id; contentView is then null as well.
    private val contentContainer: View? = view.findViewById(R.id.contentContainer)
    // Always null, so videoContentView below is null for every instance of this item.
    private val placeholderView: View? = null
    override val videoContentView: View? = placeholderView
    // Stored once at construction rather than read through a getter, so it keeps whatever
    // findViewById returned at that moment.
    override val contentView: View? = contentContainer
    override val isPlayerEnabled: Boolean = true

    override fun detach() {
        // Runs before the base detach so the bar is not left visible once the item detaches; the
        // safe call skips this when the base has no progress bar.
        progressBar?.visibility = View.GONE
        super.detach()
    }

    // The produced type is nullable, so whoever creates items through this factory must handle a
    // null result.
    interface Factory : ComponentFactory<GalleryFileViewItem?>
}
