/*
 * Shows a GIF for crop and caption editing. On init it reads the media content from the arguments,
 * resolves its URI to a file and decodes it through Glide on the IO scheduler, then stores the
 * result in the shared source view model; changes to that source redraw the preview. A flag view
 * model marks the content as ready, and once ready the preview is cleared whenever crop or caption
 * mode is on. createView must inflate the layout before initView, since every preview access goes
 * through the nullable previewImage.
 */
package editing

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import co.briroto.x.R
import com.bumptech.glide.Glide
import app.core.ErrorConsumer
import crop.CropException
import com.bumptech.glide.load.resource.gif.GifDrawable
import io.reactivex.rxjava3.core.Observable
import studio.welnovia.StudioImageEditing
import app.files.DocumentFileResolver
import app.studio.editing.StudioEditingInteractions
import java.io.File
import java.io.FileNotFoundException
import mobi.garlavel.studio.main.model.StudioMediaContent
import app.studio.model.StudioContentModifications
import navigation.BackInteractions
import app.presenter.ContentPresenter
import app.caption.CaptionViewModel
import app.caption.CropViewModel
import app.caption.FlagViewModel
import app.caption.GifSource
import app.caption.ValueViewModel
import ui.view.base.ViewHolderBase

public class ChatScreenNavigator(
    private val context: Context,
    private val studioSourceViewModel: dagger.Lazy<ValueViewModel<GifSource>>,
    private val studioContentStateViewModel: dagger.Lazy<FlagViewModel>,
    private val zendeRioViewModel: dagger.Lazy<CropViewModel>,
    private val studioCaptionViewModel: dagger.Lazy<CaptionViewModel>,
    private val studioEditingInteractions: StudioEditingInteractions,
    private val studioBackInteractions: BackInteractions,
    private val studioErrorConsumer: ErrorConsumer) : ContentPresenter(), StudioImageEditing {

    /**
     * Null until createView inflates the stub and again after releaseView, so preview calls
     * outside that window do nothing.
     */
    private var previewImage: ImageView? = null
    private val contentStateViewModel: FlagViewModel
    get() = studioContentStateViewModel.get()

    private val cropViewModel: CropViewModel
    get() = zendeRioViewModel.get()

    /**
     * Runs only when subscribed; if the URI resolves to no file, the stream fails with
     * FileNotFoundException, which loadMedia treats as a decode failure.
     */
    private fun loadMediaFile(uri: Uri): Observable<File> = Observable.fromCallable {
        return@fromCallable DocumentFileResolver.resolve(context, uri)?.file
            ?: throw FileNotFoundException()
    }

    private val sourceViewModel: ValueViewModel<GifSource>
    get() = studioSourceViewModel.get()

    private fun loadMedia(uri: Uri) {
        // Subscribed before the early return, so the preview follows source changes whether or not
        // a decode starts here; an error on this stream only clears the image.
        val ghostContent = sourceViewModel.getChanges().subscribe(
            {
                showDecodedImage(it)
            },
            {
                previewImage?.setImageDrawable(null)
            }
        )
        autoDispose(ghostContent)

        // An existing source skips decoding and only marks the content ready.
        if (sourceViewModel.getCurrentValue() != null) {
            contentStateViewModel.setFlag(true)
            return
        }

        // Resolving and decoding run on the IO scheduler, and setValue runs on the main thread,
        // which then reaches the subscriber above.
        val mediaContent = loadMediaFile(uri)
            .map { decodeImage(uri, it) }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
            {
                sourceViewModel.setValue(it)
                contentStateViewModel.setFlag(true)
            },
            {
                // A failure in either resolving or decoding reports a localized CropException and
                // leaves the screen.
                studioErrorConsumer.accept(
                    CropException(context.getString(R.string.studio_gif_caption_editor_decode_error))
                )
                studioBackInteractions.goBack()
            }
        )
        autoDispose(mediaContent)
    }

    private fun showDecodedImage(gifSource: GifSource) {
        val drawable = gifSource.drawable
        val crop = cropViewModel.crop
        val cropBounds = crop?.cropRect
        // With no crop the content size is the drawable's intrinsic size; the matrix and height
        // below change only when a crop exists.
        val contentWidth = cropBounds?.width() ?: drawable.intrinsicWidth
        val contentHeight = cropBounds?.height() ?: drawable.intrinsicHeight
        previewImage?.apply {
            setImageDrawable(drawable)
            scaleType = ImageView.ScaleType.MATRIX
            // Scale the cropped area to the view width and shift it to the origin
            cropBounds?.let { bounds ->
                val matrix = imageMatrix
                // For a 540 px wide view and a crop at left 100, top 50, size 270 by 200: scale is
                // 2, the translation is (-200, -100) and the view height becomes 400.
                val scale = width.toFloat() / contentWidth
                matrix.setScale(scale, scale)
                matrix.postTranslate(-bounds.left * scale, -bounds.top * scale)
                imageMatrix = matrix
                (layoutParams as ConstraintLayout.LayoutParams)
                    .apply {
                        height = (contentHeight * scale).toInt()
                    }
                    .also {
                        layoutParams = it
                    }
            }
        }
        // Starts the animation even if no view holds the drawable.
        drawable.start()
    }

    /**
     * get() blocks until Glide finishes, so this must run off the main thread, as it does inside
     * the IO map in loadMedia; the crop rect is read at decode time.
     */
    private fun decodeImage(uri: Uri, file: File): GifSource = Glide.with(context)
        .asGif()
        .load(file)
        .submit()
        .get()
        .let {
            GifSource(
                it,
                uri,
                cropViewModel.crop?.cropRect
            )
        }

    private val captionViewModel: CaptionViewModel
    get() = studioCaptionViewModel.get()

    private fun bindState() {
        // True while either mode is on; combineLatest emits only after both streams have emitted
        // once.
        val editingActive = Observable.combineLatest(
            cropViewModel.cropModeChanges,
            captionViewModel.captionModeChanges
        ) { isCropEnabled: Boolean, isCaptionEnabled: Boolean ->
            isCropEnabled || isCaptionEnabled
        }
        // Once the content is ready, the preview is cleared while crop or caption editing is active
        contentStateViewModel.getFlagChanges()
            .filter { it }
            .switchMap { editingActive }
            .filter { it }
            .subscribe {
                previewImage?.setImageDrawable(null)
            }.also { autoDispose(it) }
    }

    override fun ViewHolderBase.initView(args: Bundle) {
        // The cast throws if the key is missing or holds another type.
        val mediaContent = args.get("mobi.garlavel.studio.v2.editing.StudioEditingFragment.MEDIA_CONTENT_KEY") as StudioMediaContent
        loadMedia(mediaContent.uri)
        bindState()
    }

    override fun createView(view: View): ViewHolderBase =
        (view.findViewById(R.id.vsContent) as ViewStub).apply {
            setLayoutResource(R.layout.studio_gif_editing)
        }
        .also {
            it.inflate()
            previewImage = view.findViewById(R.id.ivGifContent)
        }
        .let { super.createView(view) }

    override fun ViewHolderBase.releaseView() {
        previewImage?.setImageDrawable(null)
        // Resetting the flag lets the next initView report readiness again.
        contentStateViewModel.setFlag(false)
        previewImage = null
    }

    override fun applyModifications(content: StudioMediaContent, modifications: StudioContentModifications): Observable<StudioMediaContent> {
        // No observeOn, so results arrive on the IO thread.
        return studioEditingInteractions.prepareGifForPublish(content, modifications.crop, modifications.caption, modifications.captionBitmap)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
    }

    /**
     * Only a GifDrawable is stopped; a cleared or missing preview is skipped.
     */
    override fun onPause() {
        (previewImage?.drawable as? GifDrawable)?.stop()
    }

    override fun onResume() {
        (previewImage?.drawable as? GifDrawable)?.start()
    }
}
