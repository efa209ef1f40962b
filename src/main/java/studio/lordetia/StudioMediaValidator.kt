/*
 * Validates media picked for the studio and the scheduled time of a post, and reports each failure
 * as a CropException with a localized message and a short error code. Media checks run in this
 * order: exact MIME type match, then (only for loaded content) byte size by type, then pixel
 * dimensions for GIFs and images, or duration and dimensions for videos. All limits come from
 * StudioParams. Both checks are exposed as Observables that run when subscribed.
 */
package studio.lordetia

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.profile.avatar.AvatarValidator
import app.media.getDuration
import app.media.getVideoSize
import app.utils.FileSizeUnit
import co.briroto.x.R
import mimetypes.MimeTypes
import mobi.garlavel.app.features.params.StudioParams
import mobi.garlavel.studio.main.model.StudioMediaContent
import mobi.garlavel.studio.main.model.StudioPublishContent
import crop.CropException
import io.reactivex.rxjava3.core.Observable
import files.FileSizeReader
import java.util.concurrent.TimeUnit

class StudioMediaValidator(private val context: Context, private val studioParams: StudioParams) {
    /**
     * Types are matched as exact strings, so any other spelling or case of a type, such as
     * image/JPEG, fails the support check.
     */
    private val allowedMimeTypes = listOf(
        "image/jpg",
        "image/jpeg",
        "image/png",
        "image/gif",
        "video/mp4",
        "video/mov"
    )
    /**
     * Ten minutes, that is 600 seconds: the shortest allowed gap between now and a scheduled post
     * time.
     */
    private val minScheduleLeadSeconds = TimeUnit.MINUTES.toSeconds(10)

    /**
     * Rejects a GIF whose width or height is above the maximum or below the minimum. The maximum
     * is checked first, so its message wins when one side is too large and the other too small.
     */
    private fun validateGifSize(uri: Uri) {
        val size = AvatarValidator.readImageSize(context, uri)
        val maxGifWidthPx = studioParams.maxGifWidthPx
        val maxGifHeightPx = studioParams.maxGifHeightPx
        if (size.width > maxGifWidthPx || size.height > maxGifHeightPx) {
            val message = String.format(
                context.getString(R.string.studio_gif_too_large_in_pixels_alert),
                maxGifWidthPx,
                maxGifHeightPx
            )
            throw CropException(message, "pixel_size_error")
        }
        val minGifWidthPx = studioParams.minGifWidthPx
        val minGifHeightPx = studioParams.minGifHeightPx
        if (size.width < minGifWidthPx || size.height < minGifHeightPx) {
            val message = String.format(
                context.getString(R.string.studio_gif_too_small_in_pixels_alert),
                minGifWidthPx,
                minGifHeightPx
            )
            throw CropException(message, "pixel_size_error")
        }
    }

    /**
     * Images only have a lower bound; either side under its minimum fails.
     */
    private fun validateImageSize(uri: Uri) {
        val size = AvatarValidator.readImageSize(context, uri)
        val minPicWidthPx = studioParams.minPicWidthPx
        val minPicHeightPx = studioParams.minPicHeightPx
        if (size.width < minPicWidthPx || size.height < minPicHeightPx) {
            val message = String.format(
                context.getString(R.string.studio_image_too_small_in_pixels_alert),
                minPicWidthPx,
                minPicHeightPx
            )
            throw CropException(message, "pixel_size_error")
        }
    }

    private fun validateVideoSize(uri: Uri) {
        // The retriever holds native resources, so release() in finally runs whether a check
        // passes or throws.
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(context, uri)
            // blockingFirst waits on the calling thread for the first emitted value.
            val duration = getDuration(mediaMetadataRetriever).blockingFirst()
            // Length is checked before dimensions, so an overlong video reports the length error
            // whatever its size.
            if (duration > maxVideoEditDuration) {
                throw CropException(
                    context.getString(R.string.studio_upload_video_from_device_too_long_error),
                    "long_video_error"
                )
            }

            val mediaContentSize =
                getVideoSize(mediaMetadataRetriever).blockingFirst()
            val minVideoWidthPx = studioParams.minVideoWidthPx
            val minVideoHeightPx = studioParams.minVideoHeightPx

            if (mediaContentSize.width < minVideoWidthPx ||
                mediaContentSize.height < minVideoHeightPx
            ) {
                val message = String.format(
                    context.getString(R.string.studio_video_too_small_in_pixels_alert),
                    minVideoWidthPx,
                    minVideoHeightPx
                )
                throw CropException(message, "pixel_size_error")
            }
        } finally {
            mediaMetadataRetriever.release()
        }
    }

    private fun getTooLargeMessage(mimeType: String): String {
        // Chooses the alert by type; a type matching none of the checks falls back to the
        // device-video error string.
        val stringResId = when {
            MimeTypes.isVideo(mimeType) -> R.string.studio_upload_video_too_large_alert
            MimeTypes.isGif(mimeType) -> R.string.studio_upload_gif_too_large_alert
            MimeTypes.isImage(mimeType) -> R.string.studio_upload_image_too_large_alert
            else -> R.string.studio_upload_video_from_device_too_large_error
        }
        return context.getString(stringResId)
    }

    /**
     * Only videos and GIFs have byte limits; every other type passes whatever its size.
     */
    private fun isFileSizeAllowed(mimeType: String, fileSizeBytes: Long): Boolean {
        return when {
            MimeTypes.isVideo(mimeType) -> {
                // Example: with maxVideoSizeMb set to 100, a file passes up to and including the
                // byte count FileSizeUnit.MB gives for 100.
                fileSizeBytes <= FileSizeUnit.MB.toBytes(studioParams.maxVideoSizeMb)
            }
            MimeTypes.isGif(mimeType) -> {
                fileSizeBytes <= FileSizeUnit.MB.toBytes(studioParams.maxGifSizeMb)
            }
            else -> true
        }
    }

    private fun isMimeTypeSupported(mimeType: String): Boolean {
        return allowedMimeTypes.contains(mimeType)
    }

    @Throws(CropException::class)
    private fun validateMediaContent(
        studioMediaContent: StudioMediaContent,
        isContentLoaded: Boolean
    ): StudioMediaContent {
        val mimeType = studioMediaContent.mimeType
        // The type check runs even when content is not loaded, so an unsupported type fails before
        // any file is read.
        if (!isMimeTypeSupported(mimeType)) {
            throw CropException(
                context.getString(R.string.share_to_unsupported_media),
                "parse_content_error"
            )
        }
        // Unloaded content skips the size and dimension checks and is returned unchanged.
        if (!isContentLoaded) {
            return studioMediaContent
        }
        val fileSizeBytes = FileSizeReader.readSize(context, studioMediaContent.uri)
        if (!isFileSizeAllowed(mimeType, fileSizeBytes)) {
            throw CropException(getTooLargeMessage(mimeType), "bytes_size_error")
        }
        // The GIF branch comes before the image branch, so a GIF type gets the GIF limits even if
        // it also counts as an image.
        return when {
            MimeTypes.isGif(mimeType) -> {
                validateGifSize(studioMediaContent.uri)
                studioMediaContent
            }
            MimeTypes.isImage(mimeType) -> {
                validateImageSize(studioMediaContent.uri)
                studioMediaContent
            }
            MimeTypes.isVideo(mimeType) -> {
                validateVideoSize(studioMediaContent.uri)
                studioMediaContent
            }
            else -> studioMediaContent
        }
    }

    @Throws(CropException::class)
    private fun validatePublishContent(
        studioPublishContent: StudioPublishContent
    ): StudioPublishContent {
        val postTimeSeconds = studioPublishContent.postTime
        // Null or zero means no schedule, so the content passes without a time check.
        if (postTimeSeconds == null || postTimeSeconds == 0L) {
            return studioPublishContent
        }

        // postTime is compared in seconds, so the millisecond clock is converted first.
        val nowSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        // A time already in the past gets its own message, checked before the lead-time rule.
        if (postTimeSeconds < nowSeconds) {
            val message = context.getString(R.string.publish_scheduled_error_publish_into_the_past)
            throw CropException(message, "post_time_error")
        }

        // Example: now 1000 and post time 1300 give a 300-second lead, under 600, so it throws; a
        // post time of 1600 gives exactly 600 and passes.
        if (postTimeSeconds - nowSeconds < minScheduleLeadSeconds) {
            val message = context.getString(R.string.publish_scheduled_post_too_early)
            throw CropException(message, "post_time_error")
        }

        return studioPublishContent
    }

    fun validateMediaContentAsync(
        studioMediaContent: StudioMediaContent,
        isContentLoaded: Boolean
    ): Observable<StudioMediaContent> {
        // fromCallable defers the check until subscription and delivers a thrown CropException as
        // onError. The thread it runs on depends on how the caller subscribes.
        return Observable.fromCallable { validateMediaContent(studioMediaContent, isContentLoaded) }
    }

    fun validatePublishContentAsync(
        studioPublishContent: StudioPublishContent
    ): Observable<StudioPublishContent> {
        return Observable.fromCallable { validatePublishContent(studioPublishContent) }
    }

    /**
     * Read from StudioParams on each access and compared against the duration from getDuration in
     * validateVideoSize.
     */
    val maxVideoEditDuration: Long
        get() = studioParams.maxVideoEditDurationMillis

    fun isVisualMimeType(mimeType: String): Boolean {
        return MimeTypes.isImage(mimeType) || MimeTypes.isVideo(mimeType)
    }

    fun isVideo(mimeType: String): Boolean {
        return MimeTypes.isVideo(mimeType)
    }

    fun isImageOrVideo(mimeType: String): Boolean {
        return MimeTypes.isImage(mimeType) || MimeTypes.isVideo(mimeType)
    }

    fun isVideoMime(mimeType: String): Boolean {
        return MimeTypes.isVideo(mimeType)
    }

    fun isVideoFile(mimeType: String): Boolean {
        return MimeTypes.isVideo(mimeType)
    }

}
