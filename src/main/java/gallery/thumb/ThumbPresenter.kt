/*
 * Drives one gallery thumbnail view. bind attaches a view holder, a decorator and content, then
 * observes the fragment view model's secondary download state for that content id. Download
 * updates, the blur and visibility setters, and the Glide target callbacks all go through
 * updateState. updateState changes the shared thumbState, redraws the views through refreshViews
 * and notifies listeners. Bitmaps go either straight to ThumbTarget or through BitmapBlurrer,
 * which is given that same target. unbind is skipped unless bind ran first, and it clears the
 * holder, content and thumbnail.
 */
package gallery.thumb

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.logging.SoftAssertions
import app.presenter.PresenterLifecycleOwner
import app.gallery.policy.VerticalFeedExperiments
import app.prefetch.DownloadResource
import app.prefetch.DownloadStatus
import app.thumb.decorator.ThumbDecorator
import app.util2.delegateToProperty
import block.GalleryThumbController
import com.bumptech.glide.Glide
import net.ErrorResult
import com.bumptech.glide.request.target.CustomTarget
import imageutil.BitmapBlurrer
import mobi.garlavel.app.features.ShortsCriterion
import thumbnail2.ThumbnailState
import thumbnail2.ThumbnailStateImpl
import thumbnail2.ThumbnailStatus
import thumbnail2.ThumbnailViewHolder
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.rest.content.GarlaVel
import com.bumptech.glide.request.transition.Transition
import views.ViewUtils

class ThumbPresenter(
    private val galleryFragment: NewGalleryFragment,
    private val galleryThumbController: GalleryThumbController,
    horizontalFeedNewDesignCriterion: VerticalFeedExperiments,
    shortsCriterion: ShortsCriterion
) {

    private val horizontalFeedCriterion = horizontalFeedNewDesignCriterion
    private val shortsCriterion = shortsCriterion
    private var holder: ThumbnailViewHolder? = null
    /**
     * The one mutable state object; listeners receive this instance itself, so it keeps changing
     * after onStateChanged returns.
     */
    private val thumbState = ThumbnailStateImpl(ThumbnailStatus.UNDEFINED, false, false, false)
    val state: ThumbnailState by delegateToProperty(::thumbState)
    private val lifecycleOwner = PresenterLifecycleOwner()
    private val imageObserver = ImageObserver()
    private val thumbTarget = ThumbTarget()
    private var decorator: ThumbDecorator? = null
    private val listeners: MutableList<ThumbListener> = ArrayList()
    /**
     * Created lazily, so Glide is only bound to the fragment on the first blur or cancel; it is
     * handed thumbTarget.
     */
    private val bitmapScaler: BitmapBlurrer by lazy {
        BitmapBlurrer(thumbTarget, Glide.with(galleryFragment))
    }
    /**
     * Makes unbind return early when called twice or before bind, without touching a null holder
     * or content.
     */
    private var attached = false

    var content: GarlaVel? = null
        private set

    /**
     * Throws IllegalArgumentException when no view is bound, so it is only valid between bind and
     * unbind.
     */
    private fun requireHolder(): ThumbnailViewHolder {
        return holder ?: throw IllegalArgumentException("Required value was null.")
    }

    /**
     * Each parameter defaults to the current value, so callers pass only the field they change;
     * nothing is written and no listener runs unless some field differs.
     */
    private fun updateState(
        status: ThumbnailStatus = thumbState.status,
        needToBlur: Boolean = thumbState.needToBlur,
        shouldShowThumb: Boolean = thumbState.shouldShowThumb,
        thumb: Bitmap? = thumbState.thumbnail,
        shouldShowThumbOnBackground: Boolean = thumbState.shouldShowThumbOnBackground
    ) {
        // True when the incoming bitmap is the same reference as the stored one; together with
        // needsBlur it decides whether refreshViews redraws the bitmap, so a status-only change
        // such as LOADING only updates visibility and the overlay.
        val bitmapChanged = thumb == thumbState.thumbnail
        val needsBlur = needToBlur != thumbState.needToBlur

        if (
            status != thumbState.status ||
            shouldShowThumb != thumbState.shouldShowThumb ||
            thumb != thumbState.thumbnail ||
            needsBlur ||
            !bitmapChanged ||
            shouldShowThumbOnBackground != thumbState.shouldShowThumbOnBackground
        ) {
            // Every field is written before refreshViews and the listeners run, because both read
            // thumbState.
            thumbState.status = status
            thumbState.needToBlur = needToBlur
            thumbState.shouldShowThumb = shouldShowThumb
            thumbState.thumbnail = thumb
            thumbState.shouldShowThumbOnBackground = shouldShowThumbOnBackground
            refreshViews(needsBlur || !bitmapChanged)
            for (listener in listeners) {
                listener.onStateChanged(thumbState)
            }
        }
    }

    private fun refreshViews(shouldUpdateBitmap: Boolean) {
        if (holder == null) {
            SoftAssertions.fail("Unexpected state, view holder is not initialized")
            return
        }

        // The background thumb shows only when requested and the main thumb is hidden, so the two
        // are never visible together.
        ViewUtils.setVisible(requireHolder().thumbView, thumbState.shouldShowThumb)
        ViewUtils.setVisible(
            requireHolder().backgroundThumbView,
            thumbState.shouldShowThumbOnBackground && !thumbState.shouldShowThumb
        )
        requireHolder().setOverlayVisible(thumbState.needToBlur)

        // A null thumbnail goes through onLoadCleared, which re-enters updateState with
        // NOT_LOADED; a blurred one is handed to the scaler; otherwise any pending blur is
        // cancelled before the plain bitmap is delivered directly.
        if (shouldUpdateBitmap) {
            val thumbBitmap = thumbState.thumbnail
            if (thumbBitmap == null) {
                thumbTarget.onLoadCleared(null)
            } else if (thumbState.needToBlur) {
                bitmapScaler.blur(thumbBitmap)
            } else {
                bitmapScaler.cancel()
                thumbTarget.onResourceReady(
                    BitmapDrawable(requireHolder().view.resources, thumbBitmap),
                    null
                )
            }
        }
    }
    fun addListener(listener: ThumbListener) {
        listeners.add(listener)
    }

    /**
     * The holder must exist before the decorator attaches and refreshViews runs. The lifecycle
     * owner is attached before observing. If the view model has no secondary state for this id, no
     * observer is registered and the status is left as it is.
     */
    fun bind(view: View, content: GarlaVel, thumbDecorator: ThumbDecorator) {
        holder = ThumbnailViewHolder(view)
        this.content = content
        thumbDecorator.attach(this, content)
        this.decorator = thumbDecorator
        attached = true
        refreshViews(true)
        lifecycleOwner.attach()
        val secondaryState =
            galleryFragment.createViewModel().getSecondaryState(content.id) ?: return
        secondaryState.observe(lifecycleOwner, imageObserver)
    }

    /**
     * Teardown tells the controller, cancels blurring, detaches the lifecycle so the observer
     * stops, then hides the overlay and drops the decorator and holder. The thumbnail and content
     * are nulled directly, not through updateState, so listeners are not notified.
     */
    fun unbind() {
        if (!attached) {
            return
        }
        attached = false
        galleryThumbController.unbindThumb(content!!)
        bitmapScaler.cancel()
        lifecycleOwner.detach()
        requireHolder().setOverlayVisible(false)
        decorator?.let {
            it.detach()
            decorator = null
        }
        holder?.reset()
        holder = null
        thumbState.thumbnail = null
        content = null
    }

    /**
     * These setters forward one field to updateState; passing the current value again does
     * nothing.
     */
    fun setNeedsBlur(shouldBlur: Boolean) {
        updateState(needToBlur = shouldBlur)
    }

    fun setBackgroundThumbNeeded(isBackgroundThumbNeeded: Boolean) {
        updateState(shouldShowThumbOnBackground = isBackgroundThumbNeeded)
    }

    fun setThumbNeeded(isThumbNeeded: Boolean) {
        updateState(shouldShowThumb = isThumbNeeded)
    }

    fun removeListener(listener: ThumbListener) {
        listeners.remove(listener)
    }

    /**
     * Both callbacks have empty defaults, so an implementer overrides only what it needs.
     */
    interface ThumbListener {
        fun onError(error: ErrorResult<*>) {}

        fun onStateChanged(state: ThumbnailState) {}
    }

    /**
     * Maps download statuses onto thumbnail statuses. A null resource means NOT_LOADED. A null
     * status, or any status not listed, is ignored.
     */
    private inner class ImageObserver : Observer<DownloadResource<*>?> {
        override fun onChanged(resource: DownloadResource<*>?) {
            if (resource == null) {
                updateState(status = ThumbnailStatus.NOT_LOADED)
                return
            }
            resource.status?.let {
                when (it) {
                    DownloadStatus.LOADING, DownloadStatus.SOURCE_KNOWN -> {
                        updateState(status = ThumbnailStatus.LOADING)
                    }
                    DownloadStatus.PROCESS_SUCCESS -> {
                        // Only stores the bitmap; the status becomes SHOWN later, when ThumbTarget
                        // receives the drawable. Data that is not null and not a Bitmap makes this
                        // cast throw.
                        updateState(thumb = resource.data as Bitmap?)
                    }
                    DownloadStatus.ERROR -> {
                        // Listeners hear an error only when the thumb was not already NOT_LOADED,
                        // so repeated failures are reported once until the status changes.
                        if (thumbState.status != ThumbnailStatus.NOT_LOADED) {
                            DownloadResource.getError(resource)?.let { error ->
                                for (listener in listeners) {
                                    listener.onError(error)
                                }
                            }
                        }
                        updateState(status = ThumbnailStatus.NOT_LOADED)
                    }
                    DownloadStatus.CANCEL -> {
                        updateState(status = ThumbnailStatus.NOT_LOADED)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Receives drawables both from refreshViews and from the blurrer; one Matrix is reused for
     * every image.
     */
    private inner class ThumbTarget : CustomTarget<Drawable>() {
        private val cachedMatrix = Matrix()

        /**
         * The thumbnail is unchanged here, so the refresh this triggers only updates visibility
         * and does not redeliver the bitmap.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            updateState(status = ThumbnailStatus.SHOWN)
            requireHolder().thumbView.setImageDrawable(resource)

            if (shortsCriterion.isEnabled) {
                // Fit the thumb to the view width and centre it vertically
                requireHolder().thumbView.scaleType = ImageView.ScaleType.MATRIX
                val imageView: ImageView = requireHolder().thumbView
                val matrix = cachedMatrix
                matrix.reset()
                // The scale fits the drawable to the view width. For example, a view 1080×1600 and
                // an image 540×960 give scale 2; the scaled height is 1920, so the shift is
                // (1600−1920)/2 = −160 px, which centres the image vertically.
                val scale: Float = requireHolder().view.width / resource.intrinsicWidth.toFloat()
                matrix.setScale(scale, scale)
                matrix.postTranslate(0f, 0f)
                matrix.postTranslate(
                    0f,
                    (requireHolder().view.height - (resource.intrinsicHeight * scale)) / 2
                )
                imageView.imageMatrix = matrix
                requireHolder().backgroundThumbView?.setImageDrawable(resource)
                return
            }

            val content = content
            // Under the horizontal feed experiment, video content that is not text is scaled to
            // the width and anchored at the top, with no vertical shift.
            if (horizontalFeedCriterion.isExperimentsActive && content != null && content.isVideoContent && !content.isTextContent) {
                requireHolder().thumbView.scaleType = ImageView.ScaleType.MATRIX
                val imageView: ImageView = requireHolder().thumbView
                val matrix = cachedMatrix
                matrix.reset()
                val scale: Float = requireHolder().view.width / resource.intrinsicWidth.toFloat()
                matrix.setScale(scale, scale)
                matrix.postTranslate(0f, 0f)
                imageView.imageMatrix = matrix
                requireHolder().backgroundThumbView?.setImageDrawable(resource)
            } else {
                // FIT_XY stretches the drawable to both view dimensions without keeping its aspect
                // ratio.
                val initialScaleImageView = ImageView.ScaleType.FIT_XY
                requireHolder().thumbView.scaleType = initialScaleImageView
                requireHolder().backgroundThumbView?.scaleType = initialScaleImageView
                requireHolder().backgroundThumbView?.setImageDrawable(resource)
            }
        }

        /**
         * Reached from Glide and also from refreshViews when the thumbnail is null; it marks the
         * thumb NOT_LOADED and empties the view.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            updateState(status = ThumbnailStatus.NOT_LOADED)
            requireHolder().thumbView.setImageDrawable(null)
        }

        /**
         * Handled the same way as a cleared load: the status becomes NOT_LOADED and the error
         * drawable is not shown.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            updateState(status = ThumbnailStatus.NOT_LOADED)
            requireHolder().thumbView.setImageDrawable(null)
        }
    }
}
