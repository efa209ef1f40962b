/*
 * Runs the media editing screen. It binds the views, shows a progress dialog while the
 * image-editing presenter attaches, and adds bottom padding sized for video or still-image
 * controls. While the content state flag is on, the content root is hidden whenever crop or
 * caption mode is active. Each Next click collects the caption, a rendered caption bitmap, the
 * crop, the trim and the sound flag, has the presenter apply them, and saves the result through
 * the editing interactions. View references exist only between initView and releaseView, and the
 * view models are resolved lazily through dagger.Lazy.
 */
package studio.welnovia

import analytics.StudioAnalyticsManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bitmap.BitmapPoolHolder
import app.caption.CaptionSwitcherPosition
import app.caption.CaptionViewModel
import app.caption.CropViewModel
import app.caption.FlagViewModel
import app.caption.StudioTrimViewModel
import app.presenter.ContentPresenter
import app.presenter.ProgressDialogController
import app.studio.editing.StudioEditingInteractions
import app.studio.model.StudioContentModifications
import co.briroto.x.R
import com.jakewharton.rxbinding4.view.clicks
import app.core.ErrorConsumer
import errors.ErrorInfo
import views.ViewUtils
import mobi.garlavel.studio.editing.viewmodel.StudioCaption
import mobi.garlavel.studio.editing.viewmodel.StudioTrim
import mobi.garlavel.studio.main.model.StudioMediaContent
import io.reactivex.rxjava3.core.Observable
import studio.lordetia.StudioMediaValidator
import ui.view.base.ViewHolderBase

class StudioEditingFragment2(
    private val context: Context,
    private val studioMediaContentPresenter: StudioImageEditing,
    private val studioContentStateViewModel: dagger.Lazy<FlagViewModel>,
    private val zendeRioViewModel: dagger.Lazy<CropViewModel>,
    private val studioCaptionViewModel: dagger.Lazy<CaptionViewModel>,
    private val studioTrimViewModel: dagger.Lazy<StudioTrimViewModel>,
    private val studioEditingInteractions: StudioEditingInteractions,
    private val contentProgressDialogController: ProgressDialogController,
    private val studioErrorConsumer: ErrorConsumer,
    bitmapPoolProvider: BitmapPoolHolder,
    private val studioAnalyticsManager: StudioAnalyticsManager,
    private val studioRestrictionsController: StudioMediaValidator
) : ContentPresenter() {
    /**
     * Supplies the bitmaps that caption views are drawn into when Next is pressed.
     */
    private val bitmapPool = bitmapPoolProvider.pool

    private var editingLayout: ConstraintLayout? = null
    private var contentRoot: FrameLayout? = null
    private var nextButton: TextView? = null
    private var topCaptionView: TextView? = null
    private var bottomCaptionView: TextView? = null
    private var soundIcon: ImageView? = null

    /**
     * Set from the arguments in initView and cleared in releaseView. While it is null,
     * handleBackPressed tracks nothing and isSoundToggleVisible returns false.
     */
    private var mediaContent: StudioMediaContent? = null

    /**
     * When there is no content, this returns false before reaching soundIcon!!, so reading it
     * after releaseView does not throw. Otherwise it is true only for a video MIME type whose
     * sound icon is not selected.
     */
    private val isSoundToggleVisible: Boolean
        get() {
            val content = mediaContent
            val mimeType = content?.mimeType ?: return false
            return !soundIcon!!.isSelected && studioRestrictionsController.isVideo(mimeType)
        }

    /**
     * dagger.Lazy creates the view model on the first get() and returns that same instance
     * afterwards.
     */
    private val trimViewModel: StudioTrimViewModel
        get() = studioTrimViewModel.get()

    private val captionViewModel: CaptionViewModel
        get() = studioCaptionViewModel.get()

    private val contentStateViewModel: FlagViewModel
        get() = studioContentStateViewModel.get()

    private val cropViewModel: CropViewModel
        get() = zendeRioViewModel.get()

    fun pausePresenter() {
        studioMediaContentPresenter.onPause()
    }

    fun resumePresenter() {
        studioMediaContentPresenter.onResume()
    }

    /**
     * The views must be bound before the padding and subscription calls, because those dereference
     * them with !!. If the media content argument is missing, the cast to the non-null
     * StudioMediaContent type throws.
     */
    override fun ViewHolderBase.initView(args: Bundle) {
        val view = this.view

        editingLayout = view.findViewById(R.id.clEditing)
        contentRoot = view.findViewById(R.id.flContentRoot)
        nextButton = view.findViewById(R.id.tvNext)
        topCaptionView = view.findViewById(R.id.tvTopCaption)
        bottomCaptionView = view.findViewById(R.id.tvBottomCaption)
        soundIcon = view.findViewById(R.id.ivSound)

        val content = args.get("mobi.garlavel.studio.v2.editing.StudioEditingFragment.MEDIA_CONTENT_KEY") as StudioMediaContent
        mediaContent = content
        contentProgressDialogController.show()
        studioMediaContentPresenter.attach(this.view, args)
        applyControlsPadding(content.mimeType)
        subscribeToEditingState()
        subscribeToNextClicks(content)
    }

    private fun applyControlsPadding(mimeType: String) {
        // For example, a video MIME type takes the video controls height, and any other type takes
        // the plain controls height.
        val controlsHeight = if (studioRestrictionsController.isVideoFile(mimeType))
            context.resources.getDimensionPixelSize(R.dimen.studio_welnovia_video_controls_height)
        else
            context.resources.getDimensionPixelSize(R.dimen.studio_welnovia_controls_height)

        // Adds the controls height on top of the existing bottom padding, so a bottom padding of
        // 16px with 120px controls becomes 136px.
        editingLayout!!
            .setPadding(
                editingLayout!!.paddingLeft,
                editingLayout!!.paddingTop,
                editingLayout!!.paddingRight,
                editingLayout!!.paddingBottom + controlsHeight
            )
    }

    // Once the content state flag is set, hides the content root while crop or caption editing is active.
    private fun subscribeToEditingState() {
        // combineLatest waits until both crop and caption streams have emitted once. After that it
        // reports true if either mode is active.
        val editModeChanges = Observable
            .combineLatest(cropViewModel.cropModeChanges, captionViewModel.captionModeChanges) { inCropMode: Boolean, inCaptionMode: Boolean -> return@combineLatest inCropMode || inCaptionMode }
        // Flag values of false are filtered out, so they never stop an inner subscription that is
        // already running. Each true value switches to a fresh subscription on the edit-mode
        // stream.
        autoDispose(
            contentStateViewModel.getFlagChanges()
                .filter { isFlagActive -> isFlagActive }
                .switchMap { editModeChanges }
                .subscribe { isEditMode -> ViewUtils.setVisible(contentRoot, !isEditMode) }
        )
    }

    /**
     * The clicks pass through a progress dialog, a modification request on whatever thread the
     * presenter uses, the main thread, and then analytics and saving.
     */
    private fun subscribeToNextClicks(content: StudioMediaContent) {
        autoDispose(nextButton!!
            .clicks()
            .doOnNext {
                contentProgressDialogController.showFragment()
            }
            .switchMap {
                // switchMap drops a result that is still pending when a new click arrives, so only
                // the latest click's modifications are saved.
                val caption = captionViewModel.currentCaption
                val captionBitmap = captureCaptionBitmap(caption)
                val crop = cropViewModel.crop
                val trim = createTrim()
                // Read at click time, so the sound state reflects the icon's selection at that
                // moment.
                val isSoundToggleVisible = isSoundToggleVisible
                val modifications = StudioContentModifications(caption, captionBitmap, crop, trim, isSoundToggleVisible)
                studioMediaContentPresenter.applyModifications(content, modifications)
            }
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext {
                // Passes true on success; the error path calls hide with no argument.
                contentProgressDialogController.hide(true)
            }
            .doOnError { throwable ->
                contentProgressDialogController.hide()
                // Reports the error tagged with the content type and "editing". The retry that
                // follows resubscribes to the clicks, so the button keeps working after a failure
                // instead of the stream ending.
                val type = StudioAnalyticsManager.contentType(content.mimeType)
                val errorInfo = ErrorInfo(throwable, type, "editing")
                studioErrorConsumer.accept(errorInfo)
            }
            .retry()
            .subscribe { editedContent ->
                studioAnalyticsManager.trackNext(editedContent, "editing")
                // Runs only after the edited content has been tracked as a Next action.
                studioEditingInteractions.saveEditorResult(editedContent)
            })
    }

    /**
     * Returns null when there is no caption or its text is empty. Otherwise it draws the top or
     * bottom caption view according to the direction, and any other direction yields null.
     */
    private fun captureCaptionBitmap(caption: StudioCaption?): Bitmap? {
        if (caption?.text.isNullOrEmpty()) {
            return null
        }

        return captureViewBitmap(when (caption?.direction) {
            CaptionSwitcherPosition.TOP  -> topCaptionView
            CaptionSwitcherPosition.BOTTOM  -> bottomCaptionView
            else -> null
        })
    }

    /**
     * Takes a pooled bitmap sized to the view's current width and height, then has the view draw
     * itself onto a canvas backed by that bitmap.
     */
    private fun captureViewBitmap(captionView: View?): Bitmap? {
        return if (captionView == null) null else captionView.let {
            val captureBitmap: Bitmap = bitmapPool.get(captionView.width, captionView.height)
            val canvas = Canvas(captureBitmap)
            captionView.draw(canvas)
            captureBitmap
        }
    }

    // -1 on both ends means the content is not trimmed.
    private fun createTrim(): StudioTrim? {
        // The trim is dropped only when both ends are -1. A start of 0 and an end of 5000 gives
        // StudioTrim(0, 5000), and a start of -1 with an end of 5000 still builds a trim.
        val trimStart = trimViewModel.startTime().timeMillis
        val trimEnd = trimViewModel.endTime().timeMillis
        return if (trimStart == -1L && trimEnd == -1L) {
            null
        } else StudioTrim(trimStart, trimEnd)

    }

    /**
     * Clears the content first, then detaches the presenter and resets the dialog controller. The
     * view references are dropped so they are not held past the view's lifetime.
     */
    override fun ViewHolderBase.releaseView() {
        mediaContent = null
        studioMediaContentPresenter.detach()
        contentProgressDialogController.reset()
        editingLayout = null
        contentRoot = null
        nextButton = null
        topCaptionView = null
        bottomCaptionView = null
        soundIcon = null
    }

    /**
     * Builds a copy of the content with the current edits only to report a back action, and saves
     * nothing. It always returns false.
     */
    fun handleBackPressed(): Boolean {
        val caption = captionViewModel.currentCaption
        val crop = cropViewModel.crop
        val trim = createTrim()
        val isSoundToggleVisible = isSoundToggleVisible

        mediaContent?.copy(
            isSoundToggleVisible = isSoundToggleVisible,
            caption = caption,
            crop = crop,
            trim = trim
        )
            ?.let { content ->
                studioAnalyticsManager.trackBack(
                    content,
                    "editing"
                )
            }

        return false
    }
}
