package resources

import android.graphics.Bitmap

/**
 * A loaded resource that may hold a bitmap, so that BitmapPool.putResource can hand it back to the pool.
 */
interface ResourceBitmapHolder {

    fun bitmapOrNull(): Bitmap?
}
