/*
 * Shows a GIF source inside a crop view when crop mode turns on, and writes the chosen crop back
 * into the shared GIF source value. createView inflates the GIF crop layout into a stub before the
 * base class builds the holder. initView then binds the views, sets the minimum crop size and
 * subscribes. Each switch of crop mode to true takes the latest source once, shows and starts a
 * fresh drawable copy, fits the crop view to its aspect ratio and marks the controller ready.
 * cancel and applyCrop both replace the source with a copy holding the shown drawable and a
 * reverse crop rect.
 */
package app.studio.crop

import android.graphics.Rect
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import co.`milavia`.cropview.CropView
import co.briroto.x.R
import app.caption.CropViewModel
import app.caption.GifSource
import app.caption.ValueViewModel
import app.presenter.ContentPresenter
import dagger.Lazy
import com.bumptech.glide.load.resource.gif.GifDrawable
import crop.state.CropState
import crop.state.CropStateController
import views.ViewUtils
import mobi.garlavel.app.features.params.StudioParams
import mobi.garlavel.studio.editing.viewmodel.ZendeRio
import ui.view.base.ViewHolderBase

/**
 * Управляет отображением и обработкой этапа обрезки для GIF источников.
 * Обновляет состояние [GifSource] и координирует синхронизацию кропа через [CropViewModel].
 */
class GifCropFragment(
    private val studioSourceViewModel: Lazy<ValueViewModel<GifSource>>,
    private val zendeRioViewModel: Lazy<CropViewModel>,
    private val stateController: CropStateController,
    private val studioParams: StudioParams
) : ContentPresenter(), CropContentPresenter {

    /**
     * Set in initView and cleared in releaseView, so it is null outside the view's lifetime and is
     * reached only through safe calls.
     */
    private var cropView: CropView? = null
    private var gifView: ImageView? = null

    /**
     * Resolved through the Lazy on every access rather than at construction.
     */
    private val gifSourceViewModel: ValueViewModel<GifSource>
        get() = studioSourceViewModel.get()
    private val cropViewModelInstance: CropViewModel
        get() = zendeRioViewModel.get()

    override fun ViewHolderBase.initView(args: Bundle) {
        cropView = view.findViewById(R.id.cropView)
        gifView = view.findViewById(R.id.ivGifCrop)
        applyMinCropSize()
        subscribe()
    }

    override fun createView(view: View): ViewHolderBase {
        val cropStub: ViewStub = view
            .findViewById<ConstraintLayout>(R.id.clCropRoot)
            .findViewById(R.id.vsCropContent)
        // The layout must be set before inflate, and super.createView runs afterwards so the
        // inflated crop content is already in the hierarchy.
        cropStub.layoutResource = R.layout.studio_gif_crop
        cropStub.inflate()
        return super.createView(view)
    }

    override fun ViewHolderBase.releaseView() {
        cropView = null
        gifView = null
    }

    override fun cancel() {
        val currentSource = gifSourceViewModel.getCurrentValue()
        // With no current value, null is passed on to setValue.
        gifSourceViewModel.setValue(currentSource?.let {
            // newDrawable builds a separate drawable from the shared constant state, so the stored
            // source does not keep the instance attached to gifView.
            val drawable = gifView?.drawable?.constantState?.newDrawable() as GifDrawable
            // cancel takes the crop already held by the view model, while applyCrop uses the crop
            // it is given.
            val rect = cropViewModelInstance.crop?.reverseCropRect
            it.copy(drawable = drawable, rect = rect)
        })
    }

    override fun applyCrop(crop: ZendeRio) {
        val currentSource = gifSourceViewModel.getCurrentValue()
        gifSourceViewModel.setValue(currentSource?.let {
            val drawable = gifView?.drawable?.constantState?.newDrawable() as GifDrawable
            val rect = crop.reverseCropRect
            it.copy(drawable = drawable, rect = rect)
        })
    }

    // Отображает источник, когда режим обрезки включён
    private fun subscribe() {
        // Only switches to true get through, e.g. false, true, true, false, true yields two
        // activations, and switchMap takes one source value for each.
        val disposable = cropViewModelInstance.cropModeChanges
            .distinctUntilChanged()
            .filter { it }
            .switchMap { gifSourceViewModel.getChanges().take(1L) }
            .subscribe { applyGifState(it) }
        addDisposable(disposable)
    }

    private fun applyGifState(gifSource: GifSource) {
        val cropView = cropView
        val drawable = gifSource.drawable.constantState!!.newDrawable() as GifDrawable
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        cropView?.apply {
            // A 480x270 GIF gives "480:270", so ConstraintLayout derives the crop view's height
            // from its width.
            updateLayoutParams<ConstraintLayout.LayoutParams> { dimensionRatio = "$width:$height" }
            // Posted so the sizing runs after the layout pass has applied the new ratio.
            post { applyCropSize(width, height) }
        }
        gifView?.setImageDrawable(drawable)
        drawable.start()
        stateController.setState(CropState.ReadyToCropState)
    }

    private fun CropView.applyCropSize(width: Int, height: Int) {
        originalSize = Size(width, height)
        // A crop held by the view model wins over the view's current rect, and Rect copies it so
        // the view does not share that object.
        val targetCropRect = cropViewModelInstance.crop?.cropRect ?: cropRect
        cropRect = Rect(targetCropRect)
        ViewUtils.setVisible(this, true)
    }

    private fun applyMinCropSize() {
        cropView?.apply {
            // The pixel values are truncated by toInt, e.g. 99.8 becomes 99.
            minCropWidth = studioParams.minGifWidthPx.toInt()
            minCropHeight = studioParams.minGifHeightPx.toInt()
        }
    }
}
