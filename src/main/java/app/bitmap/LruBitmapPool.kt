/*
 * Implements BitmapPool by forwarding each call to Glide's LruBitmapPool, which keeps returned
 * bitmaps up to maxSize for reuse, and clear maps to its clearMemory.
 */
package app.bitmap

import android.graphics.Bitmap

class LruBitmapPool(maxSize: Long) : BitmapPool {
    private val delegate = com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool(maxSize)

    override fun clear() {
        delegate.clearMemory()
    }

    override fun trimMemory(level: Int) {
        delegate.trimMemory(level)
    }

    override fun put(bitmap: Bitmap) {
        delegate.put(bitmap)
    }

    override fun getWithConfig(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return delegate.get(width, height, config)
    }
}
