/*
 * Drives the crop screen around a content presenter and the shared CropViewModel, reading and
 * writing its crop and isInCropMode values. initView binds the root, buttons and crop view,
 * attaches the content presenter, shows the root only while crop mode is on, and restores a crop
 * passed in the arguments. Done builds a ZendeRio from the crop view's rects, stores it and hands
 * it to the content presenter, while cancel asks the presenter to cancel; both then leave crop
 * mode. Bounds from onCropBoundsChanged and non-default states from the gif crop state controller
 * also store or apply a crop. releaseView cancels the coroutine scope, resets the controller and
 * detaches the presenter.
 */
package app.studio.crop

import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.caption.CropViewModel
import app.presenter.ContentPresenter
import dagger.Lazy
import co.`milavia`.cropview.CropView
import co.briroto.x.R
import com.jakewharton.rxbinding4.view.clicks
import crop.state.CropState
import crop.state.CropStateController
import views.ViewUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mobi.garlavel.studio.editing.precropping.model.CropImageBoundaries
import mobi.garlavel.studio.editing.viewmodel.ZendeRio
import app.logging.Logger
import ui.view.base.ViewHolderBase

class ZendeRioPresenter(
    private val zendeRioContentPresenter: CropContentPresenter,
    private val zendeRioViewModel: Lazy<CropViewModel>,
    private val gifCropStateController: CropStateController
) : ContentPresenter(), CropBoundsListener {

    companion object {
        /**
         * Argument key for a ZendeRio restored in initView.
         */
        const val CROP_STATE_KEY = "crop"
    }

    private var rootLayout: ConstraintLayout? = null
    private var cancelButton: ImageView? = null
    private var doneButton: ImageView? = null
    private var cropView: CropView? = null
    /**
     * Runs the gif crop state collection started in initView and is cancelled in releaseView.
     */
    private val coroutineScope = MainScope()

    private fun bindButtons() {
        // Click subscriptions are handed to autoDispose, and a button not found in the layout is
        // skipped.
        cancelButton?.run {
            clicks().subscribe { cancelCrop() }?.let(::autoDispose)
        }
        doneButton?.run {
            clicks().subscribe { onDoneClicked() }?.let(::autoDispose)
        }
    }

    private fun onDoneClicked() {
        // The crop rect is read before cropView.updateReverseCropRect() and the reverse rect after
        // it; keep this order.
        val cropRect = Rect(cropView?.cropRect)
        cropView?.updateReverseCropRect()
        val reverseCropRect = Rect(cropView?.reverseCropRect)

        ZendeRio(cropRect, reverseCropRect).apply {
            getCropViewModel().crop = this
            zendeRioContentPresenter.applyCrop(this)
            getCropViewModel().isInCropMode = false
        }
    }

    private fun subscribeVisibility() {
        // Root visibility follows crop mode; distinctUntilChanged skips repeats of the same value.
        zendeRioViewModel.get()
            .cropModeChanges
            .distinctUntilChanged()
            .subscribe { applyRootVisibility(it) }
            .also(::autoDispose)
    }

    private fun applyRootVisibility(isVisible: Boolean) {
        ViewUtils.setVisible(rootLayout, isVisible)
    }

    private fun cancelCrop() {
        zendeRioContentPresenter.cancel()
        getCropViewModel().isInCropMode = false
    }

    private fun getCropViewModel() = zendeRioViewModel.get()

    override fun onCropBoundsChanged(boundaries: CropImageBoundaries?, originalHeight: Int, originalWidth: Int) {
        // Bounds are applied only while no crop is set.
        if (getCropViewModel().crop != null) {
            return
        }

        // Null boundaries, or boundaries where either axis has max <= min, leave everything
        // unchanged.
        boundaries?.takeIf {
            !it.isInvalidBoundaries()
        }?.run {
            Logger.log("start cropping...")
            val cropRect = Rect(
                horizontal.min, vertical.min, horizontal.max, vertical.max
            )

            // The reverse rect keeps the crop's left and top but holds the distances from the
            // right and bottom edges. For example, horizontal 10..90 and vertical 20..80 on a
            // 100x100 original give crop (10, 20, 90, 80) and reverse (10, 20, 10, 20).
            val reverseCropRect = Rect(
                cropRect.left, cropRect.top,
                originalWidth - horizontal.max,
                originalHeight - vertical.max
            )

            val crop = ZendeRio(cropRect, reverseCropRect).apply {
                getCropViewModel().crop = this
                // With a GifCropFragment presenter the crop is only stored and crop mode is turned
                // on; any other presenter applies it right away.
                when (val presenter = zendeRioContentPresenter) {
                    is GifCropFragment -> getCropViewModel().isInCropMode = true
                    else -> presenter.applyCrop(this)
                }
            }
            // Updates the crop view's reverse rect in place; nothing happens when no crop view is
            // bound.
            cropView?.reverseCropRect?.set(reverseCropRect)
        }
    }

    /**
     * The first matching check wins and logs which condition failed.
     */
    private fun CropImageBoundaries.isInvalidBoundaries() : Boolean = when {
        horizontal.max <= horizontal.min -> {
            Logger.log("horizontal max <= min");
            true
        }
        vertical.max <= vertical.min -> {
            Logger.log("vertical max <= min");
            true
        }
        (vertical.max == 0 && vertical.min == 0 && (horizontal.max == 0 && horizontal.min == 0)) -> {
            Logger.log("all params = 0");
            true
        }
        else -> false
    }


    override fun ViewHolderBase.initView(args: Bundle) {
        rootLayout = view.findViewById(R.id.clCropRoot)
        cancelButton = view.findViewById(R.id.ivCropCancel)
        doneButton = view.findViewById(R.id.ivCropDone)
        cropView = view.findViewById(R.id.cropView)

        zendeRioContentPresenter.attach(view, args)
        subscribeVisibility()
        bindButtons()

        // Any controller state other than DefaultCropState applies the stored crop and leaves crop
        // mode; with no stored crop it does nothing.
        gifCropStateController.stateFlow
            .filterNot { it == CropState.DefaultCropState }
            .onEach {
                getCropViewModel().crop?.also {
                    zendeRioContentPresenter.applyCrop(it)
                    getCropViewModel().isInCropMode = false
                }
            }
            .launchIn(coroutineScope)

        (args.getParcelable<Parcelable>(CROP_STATE_KEY) as? ZendeRio)?.apply {
            // The argument is used only if it is a ZendeRio; a missing argument or a value of any
            // other type is ignored.
            applyCropState(this)
        }
    }

    // Restores a crop passed in the arguments.
    private fun applyCropState(zendeRio: ZendeRio) {
        // Follows the same presenter split as onCropBoundsChanged and also copies the reverse rect
        // into the crop view when one is bound.
        getCropViewModel().crop = zendeRio
        val contentPresenter = zendeRioContentPresenter
        if (contentPresenter is GifCropFragment) {
            getCropViewModel().isInCropMode = true
        } else {
            contentPresenter.applyCrop(zendeRio)
        }

        cropView?.reverseCropRect?.set(zendeRio.reverseCropRect)
    }

    override fun ViewHolderBase.releaseView() {
        coroutineScope.cancel()
        gifCropStateController.reset()
        zendeRioContentPresenter.detach()
        rootLayout = null
        cancelButton = null
        doneButton = null
        cropView = null
    }

    override val isEditingAllowed: Boolean get() {
        // Leaves crop mode if it is active and reports the event as handled.
        if (getCropViewModel().isInCropMode) {
            cancelCrop()
            return true
        }
        return false
    }
}
