package bitmap

import android.graphics.Rect

/**
 * How an image is decoded and cut into slices: turned upright by its Exif [orientation], trimmed
 * by [cropRect] (insets from each edge), and cut so no slice is taller than [maxSliceHeight]
 * pixels, which keeps each slice within what a hardware canvas draws. [isCacheEnabled] says
 * whether a load made with this config may be kept in the cache.
 */
class CacheConfig(
    val maxSliceHeight: Int,
    val orientation: Int = ORIENTATION_NORMAL,
    val cropRect: Rect? = null,
    val isCacheEnabled: Boolean = true,
) {

    class Builder {
        private var orientation = ORIENTATION_NORMAL
        private var cropRect: Rect? = null
        private var cacheEnabled = true

        /** [orientation] is the image's Exif orientation tag value. */
        fun setOrientation(orientation: Int) = apply { this.orientation = orientation }

        fun cropRect(cropRect: Rect) = apply { this.cropRect = Rect(cropRect) }

        fun enableCache(enabled: Boolean) = apply { cacheEnabled = enabled }

        fun build(): CacheConfig = CacheConfig(DEFAULT_MAX_SLICE_HEIGHT, orientation, cropRect, cacheEnabled)
    }

    companion object {
        private const val DEFAULT_MAX_SLICE_HEIGHT = 2048
        private const val ORIENTATION_NORMAL = 1

        @JvmStatic
        fun defaultConfig(): CacheConfig = CacheConfig(DEFAULT_MAX_SLICE_HEIGHT)
    }
}
