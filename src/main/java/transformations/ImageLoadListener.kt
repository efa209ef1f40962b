package transformations

import android.graphics.Bitmap
import android.widget.ImageView
import app.logging.Logger
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Keeps a loaded ad image no taller than [maxRatio] times its width in the feed, cropping the
 * middle, so a tall creative cannot stretch its row; a fullscreen ad shows the image whole.
 * [tag] names the renderer in the log line of a crop.
 */
class ImageLoadListener(
    private val isFullscreen: Boolean,
    private val tag: String,
    private val imageView: ImageView,
    private val maxRatio: Float,
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val maxHeight = (toTransform.width * maxRatio).toInt()
        if (isFullscreen || toTransform.height <= maxHeight || maxHeight <= 0) return toTransform
        Logger.debug("$tag: ad image ${toTransform.width}x${toTransform.height} cropped to ratio $maxRatio")
        return TransformationUtils.centerCrop(pool, toTransform, toTransform.width, maxHeight)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID:$isFullscreen:$maxRatio".toByteArray())
    }

    override fun equals(other: Any?) =
        other is ImageLoadListener && other.isFullscreen == isFullscreen && other.maxRatio == maxRatio

    override fun hashCode() = "$ID:$isFullscreen:$maxRatio".hashCode()

    private companion object {
        const val ID = "transformations.ImageLoadListener"
    }
}
