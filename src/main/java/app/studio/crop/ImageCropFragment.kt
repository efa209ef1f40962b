/*
 * Shows a static image source inside a crop view when crop mode turns on, and stores the chosen
 * crop on a copy of the image drawable. The view setup, subscription and sizing follow the same
 * order as the GIF crop. Each switch to crop mode shows a fresh drawable copy and fits the crop
 * view to its ratio. cancel does nothing, and applyCrop publishes a new ImageSource whose
 * CroppableDrawable carries the reverse crop rect.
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
import app.caption.ImageSource
import app.caption.ValueViewModel
import app.presenter.ContentPresenter
import dagger.Lazy
import views.ViewUtils
import mobi.garlavel.app.features.params.StudioParams
import mobi.garlavel.studio.editing.viewmodel.ZendeRio
import drawables.CroppableDrawable
import ui.view.base.ViewHolderBase

/**
 * Управляет отображением и обработкой этапа обрезки для статических изображений.
 * Координирует инициализацию кроп-вью и обновление состояния [ImageSource].
 */
class ImageCropFragment(
    private val studioSourceViewModel: Lazy<ValueViewModel<ImageSource>>,
    private val zendeRioViewModel: Lazy<CropViewModel>,
    private val studioParams: StudioParams
) : ContentPresenter(), CropContentPresenter {

    /**
     * Bound in initView and cleared in releaseView; the non-null assertions below rely on that
     * window.
     */
    private var cropView: CropView? = null
    private var imageView: ImageView? = null

    private val imageSourceViewModel: ValueViewModel<ImageSource>
        get() = studioSourceViewModel.get()
    private val cropViewModelInstance: CropViewModel
        get() = zendeRioViewModel.get()

    override fun ViewHolderBase.initView(args: Bundle) {
        cropView = view.findViewById(R.id.cropView)
        imageView = view.findViewById(R.id.ivImageCrop)
        applyMinCropSize()
        subscribe()
    }

    override fun createView(view: View): ViewHolderBase {
        val cropStub: ViewStub = view
            .findViewById<ConstraintLayout>(R.id.clCropRoot)
            .findViewById(R.id.vsCropContent)
        cropStub.layoutResource = R.layout.studio_image_crop
        cropStub.inflate()
        return super.createView(view)
    }

    override fun ViewHolderBase.releaseView() {
        cropView = null
        imageView = null
    }

    /**
     * There is nothing to restore, since in this presenter the source value changes only in
     * applyCrop.
     */
    override fun cancel() = Unit

    override fun applyCrop(crop: ZendeRio) {
        // Returns without change when there is no value, or when the drawable copy is not a
        // CroppableDrawable and as? yields null.
        val currentSource = imageSourceViewModel.getCurrentValue() ?: return
        val drawable = currentSource.drawable
            ?.constantState
            ?.newDrawable() as? CroppableDrawable ?: return
        val reverseRect = crop.reverseCropRect
        // The rect is set on the copy, so the drawable held by the current source is left as it
        // was.
        drawable.setCropRect(reverseRect)
        // Publishes a fresh ImageSource rather than changing the current one.
        imageSourceViewModel.setValue(ImageSource(drawable = drawable))
    }

    // Отображает источник, когда режим обрезки включён
    private fun subscribe() {
        // Passes only switches to true, and switchMap takes the first source value for each one.
        val disposable = cropViewModelInstance.cropModeChanges
            .distinctUntilChanged()
            .filter { it }
            .switchMap { imageSourceViewModel.getChanges().take(1L) }
            .subscribe { applyImageState(it) }
        addDisposable(disposable)
    }

    private fun applyImageState(imageSource: ImageSource) {
        val drawable = imageSource.drawable.constantState.newDrawable()
        imageView!!.setImageDrawable(drawable)
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        cropView!!.apply {
            updateLayoutParams<ConstraintLayout.LayoutParams> {
                // A 1200x800 image gives "1200:800", fixing the crop view's proportions.
                dimensionRatio = "$width:$height"
            }
            // Posted so the crop size is set after the new ratio has been laid out.
            post {
                originalSize = Size(width, height)
                // A crop held by the view model is preferred; otherwise the view keeps a copy of
                // its own rect.
                val targetCropRect = cropViewModelInstance.crop?.cropRect ?: cropRect
                cropRect = Rect(targetCropRect)
                ViewUtils.setVisible(this, true)
            }
        }
    }

    private fun applyMinCropSize() {
        // The image minimums come from the picture params, not the GIF ones.
        cropView!!.apply {
            minCropWidth = studioParams.minPicWidthPx.toInt()
            minCropHeight = studioParams.minPicHeightPx.toInt()
        }
    }
}
