/*
 * Prepares edited studio media (GIF, still image or video) for publishing and hands the result
 * back through the studio navigator. Each public prepare method builds Rx pipelines that load or
 * copy the source, apply the optional crop, stack an optional caption bitmap above or below the
 * picture, and write the output as files in the activity cache dir. Those file URIs are then
 * copied into a new StudioMediaContent. Intermediate bitmaps are returned to the shared BitmapPool
 * once a copy replaces them, so a bitmap must not be used after the step that pools it.
 */
package app.studio.editing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.load.resource.gif.GifDrawable
import app.bitmap.BitmapPool
import app.bitmap.BitmapPoolHolder
import app.bitmap.putResource
import app.caption.CaptionSwitcherPosition
import drawables.CroppableDrawable
import crop.CropException
import app.files.DocumentFileResolver
import app.gif.GifCropper
import app.logging.SoftAssertions
import app.rxutils.LoadResult
import bitmap.BitmapPoolAware
import bitmap.CacheConfig
import bitmap.CropperFactory
import app.studio.coordinator.StudioMediaNavigator
import co.briroto.x.R
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.rx3.rxObservable
import mobi.garlavel.app.features.params.StudioParams
import mobi.garlavel.studio.editing.viewmodel.StudioCaption
import mobi.garlavel.studio.editing.viewmodel.ZendeRio
import mobi.garlavel.studio.editing.viewmodel.StudioTrim
import mobi.garlavel.studio.main.model.StudioMediaContent

/**
 * Stateless apart from its constructor dependencies, so one instance can run several prepare
 * pipelines; concurrent pipelines still write to the same fixed cache file names.
 */
class StudioEditingInteractions(
    private val activity: AppCompatActivity,
    bitmapPoolProvider: BitmapPoolHolder,
    private val studioParams: StudioParams,
    private val studioCoordinator: StudioMediaNavigator
) {

    /**
     * Shared pool that both supplies the caption canvas bitmaps and takes back intermediate
     * bitmaps once they are replaced.
     */
    private val bitmapPool: BitmapPool = bitmapPoolProvider.pool

    /**
     * Copies the content into the cache under the same name that cropGif and
     * prepareImageForPublish write to.
     */
    private fun copyToCache(uri: Uri): Observable<Uri> {
        return DocumentFileResolver.copyToCache(uri, activity, activity.cacheDir, "studio_tempfile")
    }

    /**
     * Crop runs first so the caption is stacked onto the cropped picture, not the full frame.
     */
    private fun cropAndFinish(
        bitmap: Bitmap, crop: ZendeRio?, caption: StudioCaption?, captionBitmap: Bitmap?
    ) =
        applyCaption(cropBitmap(bitmap, crop?.cropRect), caption, captionBitmap)

    private fun saveFinalThumb(finalThumb: Bitmap) =
        saveTempFile(finalThumb, "studio_thumb_tempfile")

    private fun thumbToCaptioned(
        caption: StudioCaption?, captionBitmap: Bitmap?, crop: ZendeRio?, thumbBitmap: Bitmap
    ): Observable<Uri> {
        return saveCropped(thumbBitmap, caption, captionBitmap, crop)
    }

    /**
     * When frame extraction failed, the thumbnail falls back to the original content URI rather
     * than failing the whole publish chain.
     */
    private fun frameOrFallback(
        caption: StudioCaption?,
        captionBitmap: Bitmap?,
        crop: ZendeRio?,
        content: StudioMediaContent,
        result: LoadResult<Bitmap>
    ): Observable<Uri> {
        if (result.isSuccess) {
            return saveCropped(result.data!!, caption, captionBitmap, crop)
        }
        return Observable.just(content.uri)
    }

    /**
     * The crop and caption work runs inside fromCallable, so it happens on subscription and any
     * exception becomes an error of this Observable.
     */
    private fun saveCropped(
        thumbBitmap: Bitmap,
        caption: StudioCaption?,
        captionBitmap: Bitmap?,
        crop: ZendeRio?
    ): Observable<Uri> {
        return Observable.fromCallable {
            cropAndFinish(thumbBitmap, crop, caption, captionBitmap)
        }.switchMap { saveFinalThumb(it) }
    }

    private fun loadBitmap(uri: Uri): Observable<Bitmap> {
        return Observable.fromCallable { loadBitmapBlocking(uri) }
    }

    /**
     * Resolves the URI to a local file first; an unresolved URI fails with FileNotFoundException
     * before Glide is touched.
     */
    private fun loadBitmapBlocking(uri: Uri): Bitmap {
        val file = DocumentFileResolver.resolve(activity, uri)?.file
            ?: throw FileNotFoundException(uri.toString())
        val future = Glide.with(activity)
            .asDrawable()
            .load(file)
            .submit()
        try {
            // The decoded drawable's current frame becomes the still thumbnail.
            val animatable = future.get() as GifDrawable // Blocks until the file is decoded
            return animatable.current.toBitmap()
        } finally {
            // Clearing in finally frees Glide's request whether decoding succeeded or threw.
            Glide.with(activity).clear(future)
        }
    }

    /**
     * The retriever is created when this method is called but released in doFinally, so it is
     * freed after success, error or dispose. onErrorReturn turns any failure into a failed
     * LoadResult, so this stream does not emit an error.
     */
    private fun retrieveFrame(uri: Uri, trim: StudioTrim?): Observable<LoadResult<Bitmap>> {
        val retriever = MediaMetadataRetriever()
        return Observable.fromCallable { extractFrame(retriever, uri, trim) }
            .doFinally { releaseRetriever(retriever) }
            .onErrorReturn { errorResult(it) }
    }

    private fun extractFrame(
        retriever: MediaMetadataRetriever,
        uri: Uri,
        trim: StudioTrim?
    ): LoadResult<Bitmap> {
        retriever.setDataSource(activity, uri)
        // The frame is taken at the trim start, converted to microseconds: a 1500 ms start asks
        // for 1,500,000 µs, and no trim asks for time zero. A null frame throws, and retrieveFrame
        // maps that to a failed result.
        val frame = retriever.getFrameAtTime(
            TimeUnit.MILLISECONDS.toMicros(trim?.startMillis ?: 0)
        ) ?: throw IllegalStateException("Thumb can't be null")
        return LoadResult(frame)
    }

    private fun releaseRetriever(retriever: MediaMetadataRetriever) {
        retriever.release()
    }

    private fun errorResult(it: Throwable): LoadResult<Bitmap> {
        SoftAssertions.failWithException(it)
        return LoadResult(it)
    }

    /**
     * Both caption and caption bitmap are needed; with either missing the image passes through
     * unchanged. After stacking, mainImage is put back in the pool, so callers must treat it as
     * consumed.
     */
    private fun applyCaption(
        mainImage: Bitmap, caption: StudioCaption?, captionBitmap: Bitmap?
    ): Bitmap {
        return if (caption != null && captionBitmap != null) {
            val targetBitmap = stackCaption(mainImage, caption, captionBitmap)
            bitmapPool.put(mainImage)
            targetBitmap
        } else {
            mainImage
        }
    }

    /**
     * Same caption rule as applyCaption, but for a sliced bitmap that is only materialised from
     * the pool here.
     */
    private fun sliceWithCaption(
        slicedBitmap: BitmapPoolAware,
        caption: StudioCaption?,
        captionBitmap: Bitmap?
    ): Observable<Bitmap> =
        Observable.fromCallable {
            if (caption != null && captionBitmap != null) {
                captionSlicedBitmap(
                    bitmapPool,
                    slicedBitmap,
                    caption,
                    captionBitmap
                )
            } else {
                slicedBitmap.getBitmap(bitmapPool)
            }
        }

    private suspend fun cropGif(uri: Uri, cropRect: Rect): Uri {
        uri?.let {
            DocumentFileResolver.resolve(activity, uri)
                ?: throw FileNotFoundException(uri.toString())
        }
        // Writes the cropped GIF over the shared cache file name, so a later copy under that name
        // replaces it.
        val compressedFile =
            File(activity.cacheDir, "studio_tempfile")
        val saved = GifCropper.cropGif(activity, uri, cropRect, compressedFile)
        // A false result from the cropper becomes a CropException carrying a user-facing message.
        if (!saved) {
            throw CropException(
                activity.getString(R.string.studio_gif_caption_editor_save_file_error),
                "crop_error"
            )
        }
        val resultUri = Uri.fromFile(compressedFile)
        return resultUri
    }

    private fun sliceDrawable(drawable: CroppableDrawable, cropRect: Rect?): Observable<BitmapPoolAware> = Observable.fromCallable {
        // Cropped drawables are sliced again from their cropped bitmap
        val slicedBitmap = if (cropRect != null) {
            // Takes the drawable's cropped bitmap scaled to the studio limit, then slices it with
            // the default cache config.
            val bitmap = croppedDrawableBitmap(drawable)
            CropperFactory.getInstance().slice(bitmap, CacheConfig.defaultConfig())
        } else {
            drawable.getSlicedBitmap()
        }
        // A null slice from either branch fails the stream with IOException.
        slicedBitmap ?: throw IOException()
    }

    /**
     * Uses a fixed name in cacheDir, so each call replaces the previous file of that name. JPEG at
     * quality 100; a false compress result throws, which becomes an error of the returned
     * Observable.
     */
    private fun saveTempFile(bitmap: Bitmap, filename: String): Observable<Uri> {
        return Observable.fromCallable {
            val file = File(activity.cacheDir, filename)
            val compressed = FileOutputStream(file).use { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            }
            if (!compressed) {
                throw IOException("Unable to save in file")
            }
            Uri.fromFile(file)
        }
    }

    /**
     * Delivers the content under RESULT_KEY before closing, so the result is set before the screen
     * goes away.
     */
    fun saveEditorResult(content: StudioMediaContent) {
        studioCoordinator.finishWithResult(RESULT_KEY, content)
        studioCoordinator.close()
    }

    /**
     * Scales the main image to the caption's width so both stack in one column. Example: a
     * 1080x200 caption over a 540x960 image gives ratio 2, so the image becomes 1080x1920 on a
     * 1080x2120 pool bitmap. That bitmap is then limited by scaleToLimit.
     */
    private fun stackCaption(
        mainBitmap: Bitmap, caption: StudioCaption, captionBitmap: Bitmap
    ): Bitmap {
        val scaleRatio = captionBitmap.width.toFloat() / mainBitmap.width
        // The caption keeps its own height; only the main image is resized.
        val scaledCaptionHeight = captionBitmap.height
        val scaledMainImage = Bitmap.createScaledBitmap(
            mainBitmap, (mainBitmap.width * scaleRatio).toInt(), (mainBitmap.height * scaleRatio).toInt(), false
        )
        val resultBitmap = bitmapPool.get(scaledMainImage.width, scaledMainImage.height + scaledCaptionHeight)
        val canvas = Canvas(resultBitmap)

        // TOP draws the caption at y=0 and the image below it; BOTTOM puts the image first and the
        // caption at the image's height.
        when (caption.direction) {
            CaptionSwitcherPosition.TOP -> {
                canvas.drawBitmap(captionBitmap, 0f, 0f, null)
                canvas.drawBitmap(scaledMainImage, 0f, scaledCaptionHeight.toFloat(), null)
            }
            CaptionSwitcherPosition.BOTTOM -> {
                canvas.drawBitmap(scaledMainImage, 0f, 0f, null)
                canvas.drawBitmap(captionBitmap, 0f, scaledMainImage.height.toFloat(), null)
            }
        }

        return resultBitmap.scaleToLimit()
    }

    private fun captionSlicedBitmap(
        bitmapPool: BitmapPool, slicedBitmap: BitmapPoolAware, caption: StudioCaption, captionBitmap: Bitmap
    ): Bitmap {
        val mainBitmap = slicedBitmap.getBitmap(bitmapPool)
        return stackCaption(mainBitmap!!, caption, captionBitmap)
    }

    // Scales down to the studio's maximum picture size and hands the original back to the pool
    private fun Bitmap.scaleToLimit(): Bitmap {
        val maxWidth = studioParams.maxPicWidthPx
        val maxHeight = studioParams.maxPicHeightPx
        val originWidth = width
        val originHeight = height

        // Example: with a limit of 1080x1920, a 2160x1920 bitmap gives width ratio 0.5 and height
        // ratio 1. The smaller ratio, 0.5, keeps the aspect and yields 1080x960. A bitmap within
        // both limits is returned as is.
        return if (originHeight > maxHeight || originWidth > maxWidth) {
            val widthRatio = if (originWidth > maxWidth) maxWidth.toFloat() / originWidth else 1f
            val heightRatio = if (originHeight > maxHeight) maxHeight.toFloat() / originHeight else 1f
            val scaleRatio = minOf(widthRatio, heightRatio)
            val scaledBitmap = Bitmap.createScaledBitmap(
                this, (originWidth * scaleRatio).toInt(), (originHeight * scaleRatio).toInt(), false
            )
            // The oversized source is handed back to the pool only after the scaled copy exists.
            bitmapPool.putResource(this)
            scaledBitmap
        } else {
            this
        }
    }

    private fun croppedDrawableBitmap(drawable: CroppableDrawable): Bitmap {
        val bitmap = drawable.getCroppedBitmap(bitmapPool)
        val scaledBitmap = bitmap.scaleToLimit()
        return scaledBitmap
    }

    private fun cropBitmap(bitmap: Bitmap, cropRect: Rect?): Bitmap {
        // A null or empty rect means no crop, and the same bitmap is returned without pooling.
        if (cropRect == null || cropRect.isEmpty) {
            return bitmap
        }

        // Bitmap.createBitmap throws if the rect reaches outside the source bitmap. The source
        // goes to the pool only when a separate copy is made.
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height())
            .apply { if (this !== bitmap) bitmapPool.put(bitmap) }
    }


    /**
     * The caption is kept only when a caption file was written; Uri.EMPTY from the caption source
     * sets caption to null.
     */
    private fun buildMediaContent(
        caption: StudioCaption?,
        content: StudioMediaContent,
        crop: ZendeRio?,
        contentUri: Uri,
        thumbUri: Uri,
        captionUri: Uri
    ) = content.copy(
        uri = contentUri, thumbUri = thumbUri, caption = caption?.takeIf { captionUri != Uri.EMPTY }?.copy(captionUri = captionUri), crop = crop
    )

    /**
     * Same caption rule as buildMediaContent, additionally storing the mute flag and trim.
     */
    private fun buildGifContent(
        caption: StudioCaption?,
        content: StudioMediaContent,
        mute: Boolean,
        crop: ZendeRio?,
        trim: StudioTrim?,
        contentUri: Uri,
        thumbUri: Uri,
        captionUri: Uri
    ) = content.copy(
        uri = contentUri, thumbUri = thumbUri, isMuted = mute, trim = trim, caption = caption?.takeIf { captionUri != Uri.EMPTY }?.copy(captionUri = captionUri), crop = crop
    )

    /**
     * The one saved image serves as both the content and its thumbnail.
     */
    private fun toMediaContent(content: StudioMediaContent, caption: StudioCaption?, crop: ZendeRio?, it: Uri) =
        content.copy(
            uri = it, thumbUri = it, caption = caption, crop = crop
        )

    /**
     * Three sources run in parallel. The content is either cropped via cropGif or copied
     * unchanged, a still thumbnail is cropped and captioned, and the caption bitmap is saved only
     * when caption text exists. combineLatest emits once all three have emitted, and an error from
     * any of them ends the chain.
     */
    fun prepareGifForPublish(
        content: StudioMediaContent,
        crop: ZendeRio?,
        caption: StudioCaption?,
        captionBitmap: Bitmap?
    ): Observable<StudioMediaContent> {
        val hasCaptionText = !caption?.text.isNullOrEmpty()
        val staticSource = if (crop != null) {
            // rxObservable bridges the suspending cropGif into Rx and sends its single URI.
            rxObservable<Uri> { send(cropGif(content.uri, crop.cropRect)) }
        } else {
            copyToCache(content.uri)
        }
        val thumb = loadBitmap(content.uri)
            .switchMap { thumbToCaptioned(caption, captionBitmap, crop, it) }
        val captionSource = if (hasCaptionText && captionBitmap != null) {
            saveTempFile(captionBitmap, "studio_caption_tempfile")
        } else {
            Observable.just(Uri.EMPTY)
        }

        return Observable.combineLatest(
            staticSource,
            thumb,
            captionSource
        ) { a, b, c -> buildMediaContent(caption, content, crop, a, b, c) }
    }

    fun prepareImageForPublish(
        content: StudioMediaContent,
        drawable: CroppableDrawable,
        crop: ZendeRio?,
        caption: StudioCaption?,
        captionBitmap: Bitmap?
    ): Observable<StudioMediaContent> {
        // The drawable is sliced with the reverse crop rect, captioned, saved as one JPEG, then
        // mapped into content.
        return sliceDrawable(drawable, crop?.reverseCropRect)
            .switchMap { sliceWithCaption(it, caption, captionBitmap) }
            .switchMap { saveTempFile(it, "studio_tempfile") }
            .map { toMediaContent(content, caption, crop, it) }
    }

    /**
     * Unlike the GIF path, the video itself is copied uncropped; the crop and caption are applied
     * only to the thumbnail, taken at the trim start. A failed frame falls back to the content
     * URI, and mute and trim are stored on the result.
     */
    fun prepareVideoForPublish(
        content: StudioMediaContent,
        mute: Boolean,
        caption: StudioCaption?,
        captionBitmap: Bitmap?,
        trim: StudioTrim?,
        crop: ZendeRio?
    ): Observable<StudioMediaContent> {
        val contentFile = copyToCache(content.uri)
        val thumb = retrieveFrame(content.uri, trim)
            .switchMap { frameOrFallback(caption, captionBitmap, crop, content, it) }
        val hasCaptionText = !caption?.text.isNullOrEmpty()

        // A caption file is written only when there is caption text and a caption bitmap;
        // otherwise Uri.EMPTY makes the result drop the caption.
        val captionSource = if (hasCaptionText && captionBitmap != null) {
            saveTempFile(captionBitmap, "studio_caption_tempfile")
        } else {
            Observable.just(Uri.EMPTY)
        }
        return Observable.combineLatest(
            contentFile,
            thumb,
            captionSource
        ) { a, b, c -> buildGifContent(caption, content, mute, crop, trim, a, b, c) }
    }

    companion object {
        /**
         * Key under which saveEditorResult delivers the content through the navigator.
         */
        private const val RESULT_KEY = "StudioEditingFragment.CONTENT_EDITOR_RESULT_KEY"
    }
}
