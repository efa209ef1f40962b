/*
 * Shows a video gallery item as a still screenshot with a pulsing play button, and opens a YouTube
 * player screen when the button is tapped. The base ContentViewController delivers a loaded
 * BitmapPoolAware to onResultReceived, which either shows it as a cropped screenshot or resets to
 * the empty preview. onAttach wires the click listener and starts the pulse, and detach stops it.
 * The youtubeOpened flag blocks repeated launches until the item is detached or becomes invisible.
 * onSaveState fills in the title and the duration text.
 */
package app.gallery.items

import gallery.item.GalleryAdapterItemsDelegate
import app.content.tracking.ContentAnalyticsTracker
import android.animation.AnimatorInflater
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import animators.cancelAnimator
import bitmap.BitmapPoolAware
import blur.controller.BlurControllerProvider
import co.briroto.x.R
import com.common.gallery.youtube.YoutubePlayerActivity
import app.thumb.decorator.ThumbDecoratorProvider
import drawables.CroppableDrawable
import app.gallery.policy.VerticalFeedExperiments
import galleryview.ComponentFactory
import feed.featured.FeaturedListener
import app.gallery.bind.WelraTecRelay
import app.gallery.bind.GallerySnackHelper
import app.ui.host.ViewHost
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.gallery_new.NewGalleryFragment
import app.prefetch.NetworkQualityMonitor
import welratec.PagerScrollNotifier
import app.shorts.base.ShortsItemMarker
import resources.ResourceProvider
import upgrade.state.ShownState
import app.gallery.tags.TagsInFeedPresenter
import gallery.thumb.ThumbPresenter
import app.gallery.touch.FeedItemTouchPresenter
import garlavel.gallery.viewtime.ContentViewTimeManager

class GalleryVideoItemView(
    galleryViewItemEventListener: WelraTecRelay,
    view: View,
    galleryFragment: NewGalleryFragment,
    private val activity: FragmentActivity,
    galleryAnalyticsEventsManager: ContentAnalyticsTracker,
    thumbViewController: ThumbPresenter,
    contentDownloadConnectionObservable: NetworkQualityMonitor,
    galleryAdapterItemsDelegate: GalleryAdapterItemsDelegate,
    private val gallerySnackViewer: GallerySnackHelper,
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
) : ContentViewController<BitmapPoolAware>(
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

    private val videoInfoContainer: View? = view.findViewById(R.id.video_info_container)
    // Declared non-null, so the layout must contain this view, while the nullable lookups are
    // handled per use.
    private val screenshotView: ImageView = view.findViewById(R.id.video_screenshot)
    private val playView: View? = view.findViewById(R.id.video_play_view)
    private val playAnimView: ImageView? = view.findViewById(R.id.video_play_anim)
    private val durationLabel: TextView? = view.findViewById(R.id.video_duration_label)
    private val descriptionView: TextView? = view.findViewById(R.id.video_description)
    private val contentContainer: ViewGroup? = view.findViewById(R.id.contentContainer)
    // Kept so that detach can cancel the endlessly repeating animation built in
    // startPlayAnimation.
    private var playAnimator: ObjectAnimator? = null
    // Set when the player activity is launched, and cleared by detach or by the item becoming
    // invisible, so repeated taps start at most one player.
    private var youtubeOpened: Boolean = false

    private fun handlePlayClick(view: View) {
        openYoutubeVideo()
    }

    // The screenshot is resized only when contentContainer exists and its layout params are not
    // ConstraintLayout.LayoutParams; when the container is missing, the flag stays true and the
    // sizes are left alone.
    private fun resizeScreenshot(previewWidth: Int, previewHeight: Int) {
        val itemContainer = contentContainer
        var isFrameLayout = true
        if (itemContainer != null) {
            isFrameLayout = itemContainer.layoutParams is ConstraintLayout.LayoutParams
        }
        if (isFrameLayout.not()) {
            val layoutParams = screenshotView.layoutParams
            layoutParams.width = previewWidth
            layoutParams.height = previewHeight
            screenshotView.layoutParams = layoutParams
        }
    }

    private fun startPlayAnimation() {
        progressBar?.isIndeterminate = false
        // The animator is aimed at playAnimView and runs with an infinite count in REVERSE mode,
        // so the button pulses back and forth until detach cancels it.
        playAnimator = (AnimatorInflater.loadAnimator(
            view.context,
            R.animator.property_play_button
        ) as ObjectAnimator).apply {
            target = playAnimView
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }

    private fun resetPreview() {
        // Clearing the drawable makes isPlayerEnabled false. INVISIBLE keeps the screenshot's
        // layout space, unlike GONE.
        screenshotView.setImageDrawable(null)
        screenshotView.visibility = View.INVISIBLE
        playView!!.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        videoInfoContainer!!.visibility = View.INVISIBLE
    }

    private fun showScreenshot(screenshot: BitmapPoolAware) {
        val drawable = CroppableDrawable(screenshot)
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        val ratio = intrinsicWidth / intrinsicHeight.toFloat()
        // Crops top and bottom so that narrower screenshots come close to a widescreen frame.
        if (ratio < 1.6f) {
            // For example, a 640x480 screenshot has a ratio of 1.33, so crop = (480 - 640/1.77)/2
            // = 59, and about 59 px is trimmed from the top and from the bottom. A 1280x720 image
            // has a ratio of 1.78 and is not cropped.
            val crop =
                ((intrinsicHeight - (intrinsicWidth / 1.77f)) / 2).toInt()
            drawable.setCropRect(Rect(0, crop, 0, crop))
        }
        screenshotView.setImageDrawable(drawable)
        resizeScreenshot(drawable.intrinsicWidth, drawable.intrinsicHeight)
        // Marks the content as shown only after the image is in place.
        setContentState(ShownState)
    }

    private fun openYoutubeVideo() {
        if (youtubeOpened) {
            return
        }
        val item = getContent()
        // When there is no video or its URL is empty, a snack is shown and the flag stays false,
        // so the user can try again.
        if (item?.video == null || TextUtils.isEmpty(item.video.url)) {
            gallerySnackViewer.showSnack(R.string.studio_upload_gif_by_url_empty_url_alert)
        } else {
            youtubeOpened = true
            // The ID is the "v" query parameter, so a URL ending in watch?v=abc yields "abc". If
            // the parameter is absent, getQueryParameter returns null and that null is passed as
            // the extra.
            val id = Uri.parse(item.video.url).getQueryParameter("v")
            activity.startActivity(
                Intent(
                    activity,
                    YoutubePlayerActivity::class.java
                ).putExtra("ARG_VIDEO_ID", id)
            )
        }
    }

    // The screenshot is applied before super is called, so the base class already sees the
    // drawable, and therefore isPlayerEnabled, in its updated state.
    override fun onResultReceived(result: BitmapPoolAware?) {
        if (result != null) {
            showScreenshot(result)
        } else {
            resetPreview()
        }
        super.onResultReceived(result)
    }

    override fun onSaveState(savedInstanceState: Bundle?) {
        super.onSaveState(savedInstanceState)
        if (getContent() != null) {
            descriptionView!!.text = getContent()?.title
            // The duration is taken as seconds and turned into milliseconds, then formatted in GMT
            // so the device time zone adds no offset. For example, 125 gives 00:02:05. HH wraps
            // after 24 hours, and "?" is shown when there is no video.
            val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            val time = getContent()?.video?.let { sdf.format(Date(it.duration * 1000L)) } ?: "?"
            durationLabel!!.text = time
        }
    }

    override fun onAttach() {
        // The click listener is set before the base attach runs, and the pulse starts after it.
        playView?.setOnClickListener { handlePlayClick(it) }
        super.onAttach()
        startPlayAnimation()
    }

    override fun detach() {
        // Canceling and dropping the animator and clearing youtubeOpened before the base detach
        // lets a reattached item start fresh.
        playAnimator.cancelAnimator()
        youtubeOpened = false
        playAnimator = null
        super.detach()
    }

    override val videoContentView: View?
        get() = screenshotView

    override fun setContentVisibility(isVisible: Boolean) {
        super.setContentVisibility(isVisible)
        // The play button collapses with GONE, while the info container keeps its space with
        // INVISIBLE.
        playView!!.visibility = if (isVisible) View.VISIBLE else View.GONE
        videoInfoContainer!!.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    override val isPlayerEnabled: Boolean
        get() = screenshotView.drawable != null

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Hiding the item, for example while the player activity covers it, re-enables launching
        // the player once the item is shown again.
        if (!visible && youtubeOpened) {
            youtubeOpened = false
        }
    }

    // Only the preview is reset here. The error is not forwarded to the base implementation.
    override fun onContentError(errorCode: String?, errorText: String?) {
        resetPreview()
    }

    override val contentView: View?
        get() = contentContainer

    interface Factory : ComponentFactory<GalleryVideoItemView>
}
