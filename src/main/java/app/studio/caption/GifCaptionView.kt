/*
 * Shows an animated GIF as a caption and writes the shown GIF and the current crop back to the
 * shared source value. Creating the view inflates the GIF caption layout into the caption stub;
 * initView then finds the image view and starts listening for caption mode. When caption mode
 * turns on, the latest GifSource is drawn and started. Both cancel and onCaptionChanged store the
 * result back into the source view model.
 */
package app.studio.caption

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import app.caption.CaptionViewModel
import app.caption.CropViewModel
import app.caption.GifSource
import app.caption.ValueViewModel
import app.presenter.ContentPresenter
import co.briroto.x.R
import com.bumptech.glide.load.resource.gif.GifDrawable
import mobi.garlavel.studio.editing.viewmodel.StudioCaption
import ui.view.base.ViewHolderBase

class GifCaptionView(
    private val studioSourceViewModel: dagger.Lazy<ValueViewModel<GifSource>>,
    private val studioCaptionViewModel: dagger.Lazy<CaptionViewModel>,
    private val zendeRioViewModel: dagger.Lazy<CropViewModel>
) : ContentPresenter(), CaptionListener {

    private var captionStub: ViewStub? = null
    private var gifImageView: ImageView? = null

    private val captionViewModel: CaptionViewModel
        get() = studioCaptionViewModel.get()

    private val cropViewModel: CropViewModel
        get() = zendeRioViewModel.get()

    private val sourceViewModel: ValueViewModel<GifSource>
        get() = studioSourceViewModel.get()

    /**
     * Reacts only when caption mode changes to true, then takes the first source value and shows
     * it. switchMap drops a pending source wait if the mode toggles again before a value arrives.
     */
    private fun subscribeCaption() {
        captionViewModel
            .captionModeChanges
            .distinctUntilChanged()
            .filter { it }
            .switchMap { sourceViewModel.getChanges().take(1L) }
            .subscribe {
                showGifCaption(it)
            }
            .autoDispose()
    }

    private fun showGifCaption(gifSource: GifSource) {
        // Builds a new drawable from the source's constant state instead of reusing the source's
        // own drawable object. The cast requires that state to produce a GifDrawable.
        val gifDrawable = gifSource.drawable.constantState?.newDrawable() as GifDrawable
        gifImageView?.apply {
            setImageDrawable(gifDrawable)
        }
        gifDrawable.start()
    }

    // Stores a copy of the shown GIF together with the current crop as the new source value
    private fun updateCaptionImage() {
        // If there is no current source, null is passed to setValue.
        sourceViewModel.setValue(sourceViewModel.getCurrentValue()?.let {
            // Requires the image view to hold a GIF with a constant state; otherwise the cast
            // throws.
            val drawable = gifImageView?.drawable?.constantState?.newDrawable() as GifDrawable
            val cropRect = cropViewModel.crop?.reverseCropRect
            it.copy(drawable = drawable, rect = cropRect)
        })
    }

    override fun ViewHolderBase.initView(args: Bundle) {
        with(view) {
            gifImageView = findViewById(R.id.ivGifCaption)
        }
        subscribeCaption()
    }

    override fun createView(view: View): ViewHolderBase {
        // Inflates the caption layout before the base view is built, so the image view id can be
        // found later. If the stub is missing, nothing is inflated and captionStub stays null.
        captionStub = view.findViewById<ViewStub>(R.id.vsCaption)?.apply {
            layoutResource = R.layout.studio_gif_caption
            inflate()
        }
        return super.createView(view)
    }

    /**
     * Drops view references so the released view is not kept alive.
     */
    override fun ViewHolderBase.releaseView() {
        gifImageView = null
        captionStub = null
    }

    override fun cancel() {
        updateCaptionImage()
    }

    override fun onCaptionChanged(caption: StudioCaption) {
        updateCaptionImage()
    }
}
