/*
 * Contract for handing out and taking back bitmaps, where get is a shortcut to getWithConfig with
 * the default ARGB_8888 config.
 */
package app.bitmap

import android.graphics.Bitmap

interface BitmapPool {
    fun clear()

    fun trimMemory(level: Int)

    fun put(bitmap: Bitmap)

    /**
     * Implementations may reject a config with IllegalArgumentException.
     */
    @Throws(IllegalArgumentException::class)
    fun getWithConfig(width: Int, height: Int, config: Bitmap.Config): Bitmap

    @Throws(IllegalArgumentException::class)
    fun get(width: Int, height: Int): Bitmap {
        return getWithConfig(width, height, Defaults.defaultConfig)
    }

    companion object Defaults {
        val defaultConfig: Bitmap.Config = Bitmap.Config.ARGB_8888
    }
}
