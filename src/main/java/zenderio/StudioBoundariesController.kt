/*
 * Turns a studio media item into a small JPEG and asks the boundaries repository for its crop
 * boundaries. getBoundaries drives the path: loadSourceBitmap picks a loader by http scheme and
 * MIME type, compressToTargetSize shrinks the bitmap, and saveBitmapToCache writes it to one fixed
 * cache file. That file is then wrapped as a multipart "image" part for the repository. Any
 * failure along the way yields null, except cancellation, which is rethrown.
 */
package zenderio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import app.files.DocumentFileResolver
import app.gif.MultipartParts
import com.bumptech.glide.Glide
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import logging.Logger
import mimetypes.MimeTypes
import mobi.garlavel.studio.editing.precropping.model.CropImageBoundaries
import mobi.garlavel.studio.main.model.StudioMediaContent
import studio.cyvonex.ImageBoundariesRepository

class StudioBoundariesController(
    context: Context,
    repository: ImageBoundariesRepository
) {

    private val context: Context = context
    private val imageBoundariesRepository = repository

    /**
     * Returns null when no bitmap is produced, the compressed bytes fail to decode, or the cache
     * file can't be resolved; otherwise returns the repository's result as is.
     */
    suspend fun getBoundaries(studioContent: StudioMediaContent): CropImageBoundaries? {
        Logger.log("start getting boundaries")
        return try {
            //extract the source bitmap to compress
            val bitmap: Bitmap = loadSourceBitmap(context, studioContent) ?: return null
            val compressed: Bitmap = compressToTargetSize(bitmap) ?: return null
            //save the bitmap to the cache to create a temp file for uploading
            val file: File? = DocumentFileResolver.resolve(context, saveBitmapToCache(context, compressed))?.file
            if (file == null) return null
            val filePart = MultipartParts.createFilePart(
                "image",
                "image/jpeg",
                file
            )
            imageBoundariesRepository.getBoundaries(filePart)
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation still propagates instead of becoming a null
            // result.
            if (e is CancellationException) throw e
            return null
        }
    }

    /**
     * Re-encodes as JPEG, lowering quality by 10 until the output is at most 100 KB by integer
     * division or quality 0 has been used. For example, 103,000 bytes gives 100, so the loop stops. Returns null if the
     * result can't be decoded.
     */
    private fun compressToTargetSize(selectedImage: Bitmap): Bitmap? {
        val MAX_IMAGE_SIZE = 100

        val byteArrayOutputStream = ByteArrayOutputStream()
        selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)

        var compressQuality = 100

        // For example, 104,448 bytes divides to 102, which is above 100, so another pass runs. The
        // passes use quality 100, 90 and so on down to 0; after quality 0 the value drops to -10
        // and the loop ends.
        while (byteArrayOutputStream.toByteArray().size / 1024 > MAX_IMAGE_SIZE && compressQuality >= 0) {
            byteArrayOutputStream.reset()
            selectedImage.compress(Bitmap.CompressFormat.JPEG, compressQuality, byteArrayOutputStream)
            compressQuality -= 10
        }

        // Decoding the bytes gives a bitmap that carries the JPEG loss; saveBitmapToCache encodes
        // it again afterwards.
        val input = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
        byteArrayOutputStream.close()
        val byteArrayBitmapStream = input.use {
            BitmapFactory.decodeStream(
                input,
                null,
                null
            )
        }
        return byteArrayBitmapStream
    }

    private fun loadSourceBitmap(
        context: Context,
        studioContent: StudioMediaContent
    ): Bitmap? {
        val uri = studioContent.uri
        val isHttp = isHttpUri(uri)
        val mimeType = studioContent.mimeType
        val isVideo = MimeTypes.isGif(mimeType) || MimeTypes.isVideo(mimeType)
        val isImage = MimeTypes.isImage(mimeType)
        // Only image, GIF and video MIME types are handled; any other type returns null here,
        // which makes getBoundaries return null.
        return when {
            isHttp && isImage -> {
                Logger.log("prepare feed/link image")
                loadImageBitmap(uri.toString())
            }
            isHttp && isVideo -> {
                Logger.log("prepare feed/link video screen")
                extractVideoFrame(context, studioContent.uri)
            }
            isHttp.not() && isImage -> {
                Logger.log("prepare local image")
                @Suppress("DEPRECATION")
                MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
            }
            isHttp.not() && isVideo -> {
                Logger.log("prepare local video screen")
                extractVideoFrame(context, uri)
            }
            else -> {
                null
            }
        }
    }

    /**
     * A null scheme counts as local, and "https" matches because it starts with "http".
     */
    private fun isHttpUri(uri: Uri) = uri.scheme?.startsWith("http") ?: false

    // blocks until Glide has loaded the bitmap
    private fun loadImageBitmap(uri: String): Bitmap? {
        // submit().get() blocks the calling thread until the load finishes or throws.
        return Glide.with(context).asBitmap().load(uri).submit().get()
    }

    private fun getVideoMidpointMillis(retriever: MediaMetadataRetriever): Long {
        val timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // A missing duration falls back to time 0. Otherwise the value is halved; for example,
        // "8000" ms gives 4000. A non-numeric value throws here, and getBoundaries catches it.
        if (timeString.isNullOrEmpty())
            return 0
        return timeString.toLong() / 2
    }

    private fun extractVideoFrame(
        context: Context,
        uri: Uri
    ): Bitmap? {
        val retriever = android.media.MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            val midpointMillis =
                getVideoMidpointMillis(
                    retriever
                )
            // getFrameAtTime expects microseconds, so 4000 ms becomes 4,000,000.
            val bitmap = retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(midpointMillis))
            return bitmap
        } finally {
            // Runs even when setDataSource throws, so the retriever is always released.
            retriever.release()
        }
    }

    private fun saveBitmapToCache(context: Context, bitmap: Bitmap): Uri {
        // Uses a fixed name, so each call overwrites the same cache file.
        val file = File(context.cacheDir, STUDIO_BOUNDARIES_TMP_FILENAME)
        val isCompressed = FileOutputStream(file).use { fileOutputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fileOutputStream)
        }
        // A failed encode becomes an IOException, which getBoundaries turns into null.
        if (!isCompressed) {
            throw IOException("Unable to save in file")
        }
        return Uri.fromFile(file)
    }

    companion object {
        private const val STUDIO_BOUNDARIES_TMP_FILENAME = "studio_boundaried_tempfile"
    }
}
