/*
 * Decodes bytes with BitmapFactory, then runs two steps in order. orient makes a
 * matrix-transformed copy for the Exif orientation. crop then cuts the insets from that upright
 * result. encode goes the other way. getDefault hands out one shared instance, and the class is
 * open so its steps can be overridden.
 */
package bitmap

import javax.inject.Inject
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.ByteArrayOutputStream

/**
 * Turns encoded image bytes into one bitmap as a [CacheConfig] asks: upright by its Exif
 * orientation, then trimmed by its crop insets. Null when the bytes are no image or the crop
 * leaves nothing.
 */
open class BitmapDecoder @Inject constructor() {

    open fun decode(data: ByteArray, offset: Int, length: Int, config: CacheConfig): Bitmap? {
        val decoded = BitmapFactory.decodeByteArray(data, offset, length) ?: return null
        return crop(orient(decoded, config.orientation), config)
    }

    /** The other way: [bitmap] compressed as [format] at [quality] (0-100). */
    open fun encode(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): ByteArray =
        ByteArrayOutputStream().also { bitmap.compress(format, quality, it) }.toByteArray()

    private fun orient(bitmap: Bitmap, orientation: Int): Bitmap {
        val matrix = Matrix()
        // Transpose and transverse rotate by ±90° and then mirror horizontally. Any value not
        // listed here, such as normal (1) or undefined, returns the input bitmap itself without
        // copying.
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> matrix.apply { setRotate(90f); postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> matrix.apply { setRotate(-90f); postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            else -> return bitmap
        }
        // A 90° or 270° rotation swaps the result's width and height. The true argument turns on
        // bilinear filtering for the transform.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun crop(bitmap: Bitmap, config: CacheConfig): Bitmap? {
        val insets = config.cropRect ?: return bitmap
        // The insets are measured on the already upright image. For example, on a 100x80 bitmap,
        // left 10, right 20, top 5 and bottom 5 leave a 70x70 cut starting at (10, 5).
        val width = bitmap.width - insets.left - insets.right
        val height = bitmap.height - insets.top - insets.bottom
        // Insets that meet or overlap, such as left 60 and right 40 on a 100-wide bitmap, leave no
        // area, so the result is null.
        if (width <= 0 || height <= 0) return null
        return Bitmap.createBitmap(bitmap, insets.left, insets.top, width, height)
    }

    companion object {
        private val default = BitmapDecoder()

        @JvmStatic
        fun getDefault(): BitmapDecoder = default
    }
}
