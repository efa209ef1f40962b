/*
 * Shows an image item on top of the shared ContentViewController. When a result arrives, a
 * non-null object goes to a poster presenter chosen by galleryImagePlacerProvider, which loads it
 * into the image view; a null result switches the item to an error state instead. The presenter is
 * created lazily on the first load and attached to the content container. It is re-attached on
 * each onAttach, then reset, detached and dropped on detach, so the next load builds a fresh one.
 * The player counts as enabled only once the image view holds a drawable.
 */
package app.gallery.items

import gallery.item.GalleryAdapterItemsDelegate
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.gallery.bind.WelraTecRelay
import blur.controller.BlurControllerProvider
import co.briroto.x.R
import views.ViewUtils
import app.thumb.decorator.ThumbDecoratorProvider
import galleryview.ComponentFactory
import feed.featured.FeaturedListener
import welratec.PagerScrollNotifier
import app.ui.host.ViewHost
import gallery.image.GalleryImageLoader
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.gallery_new.NewGalleryFragment
import app.gallery.policy.VerticalFeedExperiments
import app.gallery.poster.PosterPresenterProvider
import app.prefetch.NetworkQualityMonitor
import resources.ResourceProvider
import app.shorts.base.ShortsItemMarker
import upgrade.state.ErrorState
import upgrade.state.ShownState
import app.gallery.tags.TagsInFeedPresenter
import gallery.thumb.ThumbPresenter
import app.gallery.touch.FeedItemTouchPresenter
import app.content.tracking.ContentAnalyticsTracker
import garlavel.gallery.viewtime.ContentViewTimeManager

class GalleryImageViewItem(
    galleryViewItemEventListener: WelraTecRelay,
    view: View,
    galleryFragment: NewGalleryFragment,
    galleryAnalyticsEventsManager: ContentAnalyticsTracker,
    thumbViewController: ThumbPresenter,
    contentDownloadConnectionObservable: NetworkQualityMonitor,
    galleryAdapterItemsDelegate: GalleryAdapterItemsDelegate,
    blurItemControllerFactory: BlurControllerProvider,
    thumbDecoratorFactory: ThumbDecoratorProvider,
    pagerScrollNotifier: PagerScrollNotifier,
    private val galleryImagePlacerProvider: PosterPresenterProvider,
    headerActionsPresenter: ViewHost,
    garlaVelItemBottomPanelPresenter: ShortsItemMarker,
    itemTouchPresenter: FeedItemTouchPresenter,
    contentViewedTimeManager: ContentViewTimeManager,
    featuredContentTimeController: FeaturedListener,
    horizontalFeedNewDesignCriterion: VerticalFeedExperiments,
    resourcesProvider: ResourceProvider,
    tagsInFeedPresenter: TagsInFeedPresenter,
    shortsCriterion: ShortsCriterion
) : ContentViewController<Any>(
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

    // Null until the first loadImage and again after every detach; this field is the only link
    // between loading and cleanup.
    private var imagePlacer: GalleryImageLoader? = null

    // Declared non-null, so a layout missing any of these ids fails when the item is constructed
    // rather than at first use.
    private val contentContainer: View = view.findViewById(R.id.contentContainer)
    private val coordinatorPosterLayout: View = view.findViewById(R.id.coordinator_poster_layout)
    private val imageView: ImageView = view.findViewById(R.id.image)
    // A getter over imageView, so the base class and the loading code always work on the same
    // ImageView.
    override val videoContentView: ImageView
        get() = imageView

    override val contentView: View?
        get() = contentContainer

    init {
        // Runs once at construction, before any image is loaded, passing zero for all four padding
        // values of the poster layout.
        ViewUtils.applyPadding(coordinatorPosterLayout, 0, 0, 0, 0)
    }

    // Reuses the current presenter when one exists; otherwise picks one for this object and
    // attaches it with an empty Bundle. Loading is posted to the image view's queue, but the state
    // changes at once.
    private fun loadImage(galleryImage: Any) {
        var placer = imagePlacer
        if (placer == null) {
            placer = galleryImagePlacerProvider.presenterFor(galleryImage)
            placer.attach(contentContainer, Bundle.EMPTY)
            imagePlacer = placer
        }
        // the placer is read again when the post runs, so a detach in between skips loading
        videoContentView.post {
            imagePlacer?.loadImage(videoContentView, galleryImage)
        }
        // Set synchronously, so ShownState is reported even when the posted load later finds no
        // presenter and does nothing.
        setContentState(ShownState)
    }

    override fun onAttach() {
        // Re-attaches a presenter kept from an earlier load before the base attach runs; after a
        // detach the field is null, so nothing happens here until the next result.
        imagePlacer?.attach(contentContainer, Bundle.EMPTY)
        super.onAttach()
    }

    override fun detach() {
        // The image is reset while the presenter is still attached, then it is detached and the
        // field cleared, so any still-pending posted load reads null and skips.
        imagePlacer?.let {
            it.resetImage(videoContentView)
            it.detach()
            imagePlacer = null
        }
        progressBar?.visibility = View.GONE
        videoContentView.visibility = View.GONE
        super.detach()
    }

    // Example: right after loadImage sets ShownState and before the posted load runs, the drawable
    // may still be null, so this reports false.
    override val isPlayerEnabled: Boolean
        get() = videoContentView.drawable != null

    // A null result creates no presenter; it sets an error state with a null first argument and a
    // fixed message.
    override fun onResultReceived(galleryImage: Any?) {
        if (galleryImage != null) {
            loadImage(galleryImage)
        } else {
            setContentState(ErrorState(null, "image object not found"))
        }
    }

    companion object

    // Unlike the file item's factory, the produced type here is non-null.
    interface Factory : ComponentFactory<GalleryImageViewItem>
}
