/*
 * A BitmapPool that keeps nothing: put recycles the bitmap at once and each get allocates a new
 * one, so clear and trimMemory have nothing to free.
 */
package app.bitmap

import android.graphics.Bitmap

class UnpooledBitmapPool : BitmapPool {
    override fun clear() = Unit

    override fun trimMemory(level: Int) = Unit

    override fun put(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun getWithConfig(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        checkConfig(config)
        return Bitmap.createBitmap(width, height, config)
    }

    private fun checkConfig(config: Bitmap.Config) {
        // HARDWARE is rejected with IllegalArgumentException, as the interface declares.
        require(config != Bitmap.Config.HARDWARE) {
            "Cannot create a mutable Bitmap with config: $config"
        }
    }
}
