/*
 * Shows a still image as a caption. Creating the view inflates the image caption layout into the
 * caption stub, and initView finds the image view and subscribes. Each time caption mode turns on,
 * the first available ImageSource is drawn. Unlike the GIF view, it writes nothing back to the
 * source.
 */
package app.studio.caption

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import app.caption.CaptionViewModel
import app.caption.ImageSource
import app.caption.ValueViewModel
import app.presenter.ContentPresenter
import co.briroto.x.R
import ui.view.base.ViewHolderBase

class ImageCaptionView(private val studioSourceViewModel: dagger.Lazy<ValueViewModel<ImageSource>>,
                       private val studioCaptionViewModel: dagger.Lazy<CaptionViewModel>)
    : ContentPresenter(), CaptionListener {

    private var captionStub: ViewStub? = null
    private var imageView: ImageView? = null

    private val captionViewModel: CaptionViewModel
        get() = studioCaptionViewModel.get()

    private val sourceViewModel: ValueViewModel<ImageSource>
        get() = studioSourceViewModel.get()

    /**
     * Repeated true values are ignored, and each switch to true waits for one source value. A
     * newer switch replaces any pending wait.
     */
    private fun subscribeCaption() {
        captionViewModel
                .captionModeChanges
                .distinctUntilChanged()
                .filter { it }
                .switchMap { sourceViewModel.getChanges().take(1L) }
                .subscribe {
                    showImageCaption(it)
                }
                .autoDispose()
    }

    private fun showImageCaption(imageSource: ImageSource) {
        // Does nothing if the view is released or was never found.
        imageView?.setImageDrawable(imageSource.drawable)
    }

    override fun ViewHolderBase.initView(args: Bundle) {
        with(view) {
            imageView = findViewById(R.id.ivImageCaption)
        }
        subscribeCaption()
    }

    override fun createView(view: View): ViewHolderBase {
        // Inflation must happen before super.createView so the caption layout is part of the view.
        captionStub = view.findViewById<ViewStub>(R.id.vsCaption)?.apply {
            layoutResource = R.layout.studio_image_caption
            inflate()
        }
        return super.createView(view)
    }

    override fun ViewHolderBase.releaseView() {
        imageView = null
        captionStub = null
    }
}
