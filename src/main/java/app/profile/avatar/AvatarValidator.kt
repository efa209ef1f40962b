package app.profile.avatar

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import app.files.DocumentFileResolver
import app.files.MediaSize
import co.briroto.x.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import files.FileSizeReader

/**
 * Validates avatar images
 */
object AvatarValidator {

    /**
     * Checks that the avatar image in [uri] can be read and fits the file size and, optionally, the dimension restrictions.
     *
     * @param context  context.
     * @param uri  avatar image [Uri].
     * @param maxFileSize  restriction to file size of the chosen image
     * @param minSize  restriction to min size of the chosen image
     * @param maxSize  restriction to max size of the chosen image
     * @param checkImageSize  whether [minSize] and [maxSize] are checked
     * @return observable with the chosen [Uri] for further profile update.
     */
    fun validateImage(context: Context,
                      uri: Uri?,
                      maxFileSize: Long,
                      minSize: MediaSize,
                      maxSize: MediaSize,
                      checkImageSize: Boolean): Observable<Uri> {
        // A null uri fails at once with the same "get image" error used when the file cannot be
        // resolved, and nothing is read.
        return if (uri == null) {
            Observable.error<Uri>(createError(context, R.string.profile_wizard_error_dialog_get_image_error))
        } else {
            // The checks run only on subscribe, on the subscribing thread, and run again for each
            // new subscriber.
            Observable.create { emitter ->
                validateAndEmit(context, uri, maxFileSize, minSize, checkImageSize, maxSize, emitter)
            }
        }
    }

    private fun validateAndEmit(
        context: Context, uri: Uri, maxFileSize: Long, minSize: MediaSize,
        checkImageSize: Boolean, maxSize: MediaSize, emitter: ObservableEmitter<Uri>
    ) {
        val error: Throwable?
        val isCheckSuccessful: Boolean
        // The checks run in order: resolve, then file size, then bounds. Each runs only if the one
        // before passed, so an oversized file is never decoded.
        if (DocumentFileResolver.resolve(context, uri) == null) {
            // check that the avatar image file can be resolved
            error = createError(context, R.string.profile_wizard_error_dialog_get_image_error)
            isCheckSuccessful = false
        } else {
            //check the size of the chosen file
            val fileSize = FileSizeReader.readSize(context, uri)
            if (fileSize > maxFileSize) {
                error = createError(context, R.string.profile_wizard_error_dialog_big_file_size_error)
                isCheckSuccessful = false
            } else {
                // check avatar size
                val imageSize = readImageSize(context, uri)
                // Only applied when checkImageSize is set. Failing either side fails the check:
                // 1000x50 against a minimum of 100x100 is too small. If the bounds can't be
                // decoded, BitmapFactory leaves width and height at -1, which also fails here.
                if ((imageSize.height < minSize.height || imageSize.width < minSize.width) && checkImageSize) {
                    error = createError(context, R.string.profile_wizard_error_dialog_small_size_error)
                    isCheckSuccessful = false
                } else if ((imageSize.height > maxSize.height || imageSize.width > maxSize.width) && checkImageSize) {
                    error = createError(context, R.string.profile_wizard_error_dialog_big_size_error)
                    isCheckSuccessful = false
                } else {
                    error = null
                    isCheckSuccessful = true
                }
            }
        }
        // Exactly one terminal event is sent. When the check fails, error is always set, so the !!
        // cannot throw.
        if (isCheckSuccessful) {
            emitter.onNext(uri)
            emitter.onComplete()
        } else {
            emitter.onError(error!!)
        }
    }

    /**
     * The message is the localized resource text, so it can be shown to the user directly.
     */
    private fun createError(context: Context, resId: Int): Throwable {
        return IllegalArgumentException(context.getString(resId))
    }

    /**
     * Reads size of the image in [uri].
     */
    fun readImageSize(context: Context, uri: Uri): MediaSize {
        val options = BitmapFactory.Options()
        // Only the header is read, no pixels are allocated, and decodeStream returns null. The
        // result is read from options.
        options.inJustDecodeBounds = true
        val contentResolver = context.contentResolver
        // use closes the stream after decoding.
        contentResolver.openInputStream(uri).use { stream -> BitmapFactory.decodeStream(stream, null, options) }

        // Width comes first; a 1080x1920 image gives MediaSize(1080, 1920).
        return MediaSize(options.outWidth, options.outHeight)
    }
}
