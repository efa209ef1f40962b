/*
 * Shows a GIF item in the gallery pager. The parent ContentViewController delivers a File, and
 * Glide loads it into gifView as a GifDrawable. Lifecycle hooks start and stop playback. onResume,
 * becoming visible and setDetached(false) try to start it, while onPause, becoming hidden and
 * setDetached(true) stop it. Glide's ready callback stores the drawable and sets ShownState, and a
 * load failure goes to onContentError. detach clears the Glide request, drops the drawable and
 * hides the views before the parent detach runs.
 */
package app.gallery.items

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import app.content.tracking.ContentAnalyticsTracker
import app.gallery.bind.WelraTecRelay
import app.gallery.tags.TagsInFeedPresenter
import app.gallery.touch.FeedItemTouchPresenter
import app.gallery.policy.VerticalFeedExperiments
import app.logging.Logger
import app.prefetch.NetworkQualityMonitor
import app.shorts.base.ShortsItemMarker
import app.thumb.decorator.ThumbDecoratorProvider
import app.ui.host.ViewHost
import blur.controller.BlurControllerProvider
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.ViewTarget
import galleryview.ComponentFactory
import feed.featured.FeaturedListener
import welratec.PagerScrollNotifier
import gallery.item.GalleryAdapterItemsDelegate
import gallery.thumb.ThumbPresenter
import garlavel.gallery.viewtime.ContentViewTimeManager
import imageutil.RequestListenerAdapter
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.gallery_new.NewGalleryFragment
import resources.ResourceProvider
import upgrade.state.ErrorState
import upgrade.state.ShownState
import java.io.File

class GifViewHolder(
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
    galleryViewItemEventListener, galleryFragment, view, galleryAnalyticsEventsManager, thumbViewController, contentDownloadConnectionObservable, galleryAdapterItemsDelegate,
    blurItemControllerFactory, thumbDecoratorFactory, pagerScrollNotifier, headerActionsPresenter, garlaVelItemBottomPanelPresenter, itemTouchPresenter, contentViewedTimeManager, featuredContentTimeController,
    horizontalFeedNewDesignCriterion, resourcesProvider, tagsInFeedPresenter, shortsCriterion
) {
    private val gifView: ImageView

    private val contentContainer: View?
    private var gifDrawable: GifDrawable? = null
    /**
     * The target is kept so that detach can clear this request from gifView.
     */
    private var gifTarget: ViewTarget<ImageView, GifDrawable>? = null
    override fun onResume() {
        super.onResume()
        if (isVisible()) {
            startGif()
        }
    }

    /**
     * A null file becomes an ErrorState right away. The success state is set later by the load
     * listener, not here.
     */
    override fun onResultReceived(file: File?) {
        if (file != null) {
            loadGif(file)
        } else {
            setContentState(ErrorState(null, "gif file not found"))
        }
        super.onResultReceived(file)
    }

    /**
     * Freezing always stops playback. Unfreezing restarts it only when isVisible(), and startGif
     * then applies its own checks.
     */
    override fun setDetached(frozen: Boolean) {
        super.setDetached(frozen)
        if (frozen) {
            stopGif()
        } else if (isVisible()) {
            startGif()
        }
    }

    override val contentView: View? get() {
        return contentContainer
    }

    override fun detach() {
        // Clearing the target cancels an in-flight load, so a late result is not delivered into
        // this view after detach.
        Glide.with(gifView).clear(gifTarget)
        gifTarget = null
        gifDrawable = null
        gifView.setImageDrawable(null)
        progressBar?.visibility =  View.GONE
        videoContentView?.visibility =  View.GONE
        super.detach()
    }

    override val videoContentView: View? get() {
        return gifView
    }

    override fun onPause() {
        super.onPause()
        stopGif()
    }

    /**
     * True as soon as gifView holds any drawable. detach sets it back to false by clearing the
     * image.
     */
    override val isPlayerEnabled: Boolean get() {
        return gifView.drawable != null
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            startGif()
        } else {
            stopGif()
        }
    }

    private fun stopGif() {
        if (gifDrawable != null)
            gifDrawable!!.stop()
    }

    /**
     * Plays only when isBoundAttached() is false and isCurrent() is true. It does nothing
     * before the load listener has stored gifDrawable.
     */
    private fun startGif() {
        if (!isBoundAttached() && isCurrent()){
            gifDrawable?.start()
        }
    }

    /**
     * The file is decoded as a GIF. Success and failure are reported only through the listener
     * below.
     */
    private fun loadGif(file: File) {
        gifTarget = Glide.with(gifView)
            .asGif()
            .load(file)
            .listener(object : RequestListenerAdapter<GifDrawable>() {
                override fun handleLoadFailure(e: GlideException?) {
                    // Failures become a content error with the exception's message, or null when
                    // Glide gives no exception.
                    onContentError(null, e?.localizedMessage)
                    Logger.reportException(e)
                }

                override fun handleResourceReady(resource: GifDrawable) {
                    // gifDrawable becomes non-null only here, so stopGif and startGif can control
                    // the animation only after this point.
                    gifDrawable = resource
                    setContentState(ShownState)
                }
            })
            .into(gifView)
    }

    init {
        // gifView is cast directly and must exist in the layout. contentContainer may be missing,
        // and contentView then returns null.
        gifView = view.findViewById<View>(R.id.gif) as ImageView
        contentContainer = view.findViewById(R.id.contentContainer)
    }

    interface Factory : ComponentFactory<GifViewHolder>
}
