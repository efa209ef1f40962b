package bitmap

/**
 * How an image is cut into slices: no slice is taller than [maxSliceHeight] pixels, which keeps
 * each slice within what a hardware canvas draws.
 */
class CacheConfig(val maxSliceHeight: Int) {

    companion object {
        private const val DEFAULT_MAX_SLICE_HEIGHT = 2048

        @JvmStatic
        fun defaultConfig(): CacheConfig = CacheConfig(DEFAULT_MAX_SLICE_HEIGHT)
    }
}
