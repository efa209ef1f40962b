/*
 * Sets up a video crop view inside the shared crop root and sizes it to match the source.
 * createView inflates the video layout into a stub. initView then finds the crop view, applies the
 * minimum size and aspect-ratio limits from StudioParams, and subscribes to crop-mode changes.
 * Each switch into crop mode takes one source value and sets the view's constraint ratio to the
 * source size. After the next layout pass it copies the stored crop rect into the view and shows
 * it. The cropView field is shared by these steps and is valid only between initView and
 * releaseView.
 */
package app.studio.crop

import android.graphics.Rect
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import app.caption.CropViewModel
import app.caption.SourceData
import app.caption.ValueViewModel
import app.presenter.ContentPresenter
import dagger.Lazy
import co.`milavia`.cropview.CropView
import co.briroto.x.R
import views.ViewUtils
import mobi.garlavel.app.features.params.StudioParams
import mobi.garlavel.studio.editing.viewmodel.ZendeRio
import ui.view.base.ViewHolderBase

class VideoCropPresenter(
    private val studioSourceViewModel: Lazy<ValueViewModel<SourceData>>,
    private val zendeRioViewModel: Lazy<CropViewModel>,
    private val studioParams: StudioParams
) : ContentPresenter(), CropContentPresenter {

    /**
     * Null until initView and again after releaseView; onSourceSizeChanged and applyCropLimits
     * dereference it with !!.
     */
    private var cropView: CropView? = null

    override fun applyCrop(crop: ZendeRio) {
    }

    override fun cancel() {
    }

    /**
     * When crop mode turns on, applies the source's aspect ratio to the crop view.
     */
    private fun subscribeSourceSize() {
        // switchMap drops a source request that is still pending if crop mode turns on again.
        // take(1) means later source changes are not applied until the next switch into crop mode.
        autoDispose(
            zendeRioViewModel.get().cropModeChanges
                .distinctUntilChanged()
                .filter { isTrue -> isTrue }
                .switchMap { delayedSource() }
                .subscribe { sourceData -> onSourceSizeChanged(sourceData) }
        )
    }

    private fun delayedSource() = studioSourceViewModel.get().getChanges().take(1L)

    private fun onSourceSizeChanged(sourceData: SourceData) {
        // Set in initView and cleared in releaseView.
        val cropView = cropView!!
        val config = sourceData.size
        val width = config.width
        val height = config.height

        val layoutParams = (cropView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // For example, a 1920x1080 source gives the ratio "1920:1080".
            dimensionRatio = "$width:$height"
        }
        cropView.layoutParams = layoutParams
        // The crop rect is applied once the view has been laid out with the new ratio.
        cropView.post {
            applyCropRect(cropView, width, height)
        }
    }

    private fun applyCropRect(cropView: CropView, width: Int, height: Int) {
        cropView.originalSize = Size(width, height)

        // With no stored crop the view gets an empty Rect; otherwise it gets a new Rect copied
        // from the stored one, so the view does not hold the view model's instance.
        val cropRect = getCropViewModel().crop?.cropRect ?: Rect()
        cropView.cropRect = Rect(cropRect)
        ViewUtils.setVisible(cropView, true)
    }

    private fun applyCropLimits() {
        cropView!!.let {
            it.minCropWidth = studioParams.minPicWidthPx.toInt()
            it.minCropHeight = studioParams.minPicHeightPx.toInt()
            it.minAspectRatio = studioParams.minVideoAspectRatio.toFloat()
            it.maxAspectRatio = studioParams.maxVideoAspectRatio.toFloat()
        }
    }

    private fun getCropViewModel() = zendeRioViewModel.get()

    override fun ViewHolderBase.initView(args: Bundle) {
        // cropView must be set before applyCropLimits and subscribeSourceSize, because both rely
        // on it.
        cropView = view.findViewById(R.id.cropView)
        applyCropLimits()
        subscribeSourceSize()
    }

    override fun createView(parentView: View): ViewHolderBase {
        val clCropRoot = parentView.findViewById<ConstraintLayout>(R.id.clCropRoot)
        // The video layout is inflated into the stub first, so R.id.cropView can be found in
        // initView.
        clCropRoot.findViewById<ViewStub>(R.id.vsCropContent).apply {
            layoutResource = R.layout.studio_video_crop
            inflate()
        }
        return super.createView(parentView)
    }

    override fun ViewHolderBase.releaseView() {
        cropView = null
    }
}
