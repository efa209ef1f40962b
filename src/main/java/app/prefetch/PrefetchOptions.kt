/*
 * Supplies the CacheOptions used for prefetching: a plain file, an unprocessed object, and sliced
 * bitmaps with either a cropped config that disables caching or the default config.
 */
package app.prefetch

import javax.inject.Inject
import android.graphics.Rect
import app.io.decoder.CacheOptions
import processing.ProcessResult
import java.io.File
import bitmap.BitmapPoolAware
import bitmap.CacheConfig

class PrefetchOptions @Inject constructor() {

    private val cropRect = Rect(0, 0, 0, 20)

    private val cacheConfig = CacheConfig.Builder()
        .cropRect(cropRect)
        .enableCache(false)
        .build()

    fun fileOptions(): CacheOptions<File> = CacheOptions.fileOptionsWithControl(null)

    fun slicedOptions(): CacheOptions<out Any> = CacheOptions.slicedOptions(cacheConfig)

    fun dontProcessOptions(): CacheOptions<ProcessResult> = CacheOptions.objectOptionsWithControl(null)

    fun defaultSlicedOptions(): CacheOptions<BitmapPoolAware> = CacheOptions.slicedOptions(CacheConfig.defaultConfig())
}
