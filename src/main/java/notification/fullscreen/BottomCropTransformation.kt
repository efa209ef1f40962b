/*
 * Glide transformation returning the source's top rows at full width, minus a fixed band at the
 * bottom.
 */
package notification.fullscreen

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Cuts [cropHeightPx] pixels off the bottom of the bitmap.
 */
class BottomCropTransformation : BitmapTransformation {

    private val cropHeightPx: Int

    constructor(logoHeightPx: Int = 20) {
        this.cropHeightPx = logoHeightPx
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val x = 0
        val y = 0
        val width = toTransform.width
        // Example: 200 rows with the default 20 leave 180; a crop at least the source height makes
        // this zero or negative and createBitmap throws.
        val height = toTransform.height - cropHeightPx
        val cropped = Bitmap.createBitmap(toTransform, x, y, width, height)
        return cropped
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }
}
