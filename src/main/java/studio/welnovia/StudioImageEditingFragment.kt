/*
 * Presents a single image for Studio editing and turns it into publishable content. createView
 * inflates the image layout into a stub, then initView finds the ImageView, reads the media
 * content from the arguments and starts loadImage. The image is kept in a shared source view
 * model: a decoded, optionally cropped drawable is stored there, and a subscription to its changes
 * puts it on screen. applyModifications later takes the current source from that same view model
 * and passes it, with the crop and caption, to the editing interactions. A separate content-state
 * flag is set to true once a source exists and reset when the view is released.
 */
package studio.welnovia

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import app.caption.CropViewModel
import app.caption.FlagViewModel
import app.caption.ImageSource
import app.caption.ValueViewModel
import app.media.decodeImage
import app.presenter.ContentPresenter
import app.studio.editing.StudioEditingInteractions
import app.studio.model.StudioContentModifications
import bitmap.BitmapPoolAware
import dagger.Lazy
import co.briroto.x.R
import drawables.CroppableDrawable
import crop.CropException
import app.core.ErrorConsumer
import mobi.garlavel.studio.main.model.StudioMediaContent
import navigation.BackInteractions
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import ui.view.base.ViewHolderBase

/**
 * Image editing presenter for Studio-V2
 */
class StudioImageEditingFragment(
    private val context: Context,
    private val sourceViewModelProvider: Lazy<ValueViewModel<ImageSource>>,
    private val contentStateViewModelProvider: Lazy<FlagViewModel>,
    private val cropViewModelProvider: Lazy<CropViewModel>,
    private val editingInteractions: StudioEditingInteractions,
    private val backInteractions: BackInteractions,
    private val errorConsumer: ErrorConsumer,
) : ContentPresenter(),
    StudioImageEditing {

    /**
     * Each access goes through the Lazy provider, so no view model is resolved until it is first
     * used.
     */
    private val sourceViewModel: ValueViewModel<ImageSource>
        get() = sourceViewModelProvider.get()

    private val contentStateViewModel: FlagViewModel
        get() = contentStateViewModelProvider.get()

    private val cropViewModel: CropViewModel
        get() = cropViewModelProvider.get()

    /**
     * Non-null only between initView and releaseView, and showImage and clearImage dereference it
     * with !!.
     */
    private var imageView: ImageView? = null

    override fun ViewHolderBase.initView(args: Bundle) {
        val rootView = view
        imageView = rootView.findViewById(R.id.ivImageContent)
        // The cast throws if the argument under this key is missing or of another type.
        val content =
            args["mobi.garlavel.studio.v2.editing.StudioEditingFragment.MEDIA_CONTENT_KEY"] as StudioMediaContent
        loadImage(content.uri)
    }

    override fun createView(view: View): ViewHolderBase {
        // Inflating the stub before super.createView puts the studio_image_editing views,
        // including ivImageContent, into the hierarchy that initView searches.
        val vsContent = view.findViewById<ViewStub>(R.id.vsContent)
        vsContent.setLayoutResource(R.layout.studio_image_editing)
        vsContent.inflate()
        return super.createView(view)
    }

    override fun ViewHolderBase.releaseView() {
        // Resets the flag that loadImage or updateSource set to true.
        contentStateViewModel.setFlag(false)
        imageView = null
    }

    private fun loadImage(uri: Uri) {
        // The change subscription is made before any decoding, so a source stored later by
        // updateSource reaches showImage; autoDispose ties its lifetime to this presenter.
        val changesDisposable = sourceViewModel
            .getChanges()
            .subscribe(this::showImage, this::clearImage)
        autoDispose(changesDisposable)

        // When the view model already holds a source, decoding is skipped and content is marked
        // ready at once.
        if (sourceViewModel.getCurrentValue() != null) {
            contentStateViewModel.setFlag(true)
        } else {
            loadFromUri(uri)
        }
    }

    private fun showImage(image: ImageSource) {
        imageView!!.setImageDrawable(image.drawable)
    }

    private fun clearImage(error: Throwable) {
        imageView!!.setImageDrawable(null)
    }

    private fun loadFromUri(uri: Uri) {
        // Decoding and cropping run on the io scheduler, and results come back on the main thread,
        // where updateSource stores them and the ImageView is updated.
        val loadDisposable = decodeImage(context, uri)
            .map(::makeCropped)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::updateSource, ::showFileError)
        autoDispose(loadDisposable)
    }

    private fun showFileError(error: Throwable) {
        // A decode failure is reported as a CropException with a localized message, and the screen
        // is left through goBack.
        val message = context.getString(R.string.studio_file_error)
        errorConsumer.accept(CropException(message))
        backInteractions.goBack()
    }

    /**
     * When the crop view model has a crop with a reverse rect, that rect is applied to the new
     * drawable; otherwise no crop rect is set.
     */
    private fun makeCropped(bitmap: BitmapPoolAware) =
        CroppableDrawable(bitmap).also { croppableDrawable ->
            val cropBox = cropViewModel.crop
                ?.reverseCropRect
            if (cropBox != null) {
                croppableDrawable.setCropRect(cropBox)
            }
        }

    private fun updateSource(drawable: CroppableDrawable) {
        // Storing the source feeds the getChanges subscription made in loadImage, and the flag
        // then marks content as ready.
        sourceViewModel.setValue(
            ImageSource(drawable)
        )
        contentStateViewModel.setFlag(true)
    }

    private fun saveEditedImage(
        content: StudioMediaContent,
        modifications: StudioContentModifications,
        source: ImageSource
    ): ObservableSource<StudioMediaContent> {
        // Only the subscription is moved to the io scheduler, so the caller decides where results
        // are observed.
        return editingInteractions.prepareImageForPublish(
            content = content,
            drawable = source.drawable,
            crop = modifications.crop,
            caption = modifications.caption,
            captionBitmap = modifications.captionBitmap
        ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
    }

    override fun applyModifications(
        content: StudioMediaContent,
        modifications: StudioContentModifications
    ): Observable<StudioMediaContent> {
        // take(1) limits each call to the first source from getChanges, so at most one save runs;
        // if no source ever arrives, the returned Observable emits nothing.
        return sourceViewModel
            .getChanges()
            .take(1)
            .switchMap {
                saveEditedImage(content, modifications, it)
            }
    }

    /**
     * Resume and pause need no work in this presenter.
     */
    override fun onResume() {
        // no-op
    }

    override fun onPause() {
        // no-op
    }
}
