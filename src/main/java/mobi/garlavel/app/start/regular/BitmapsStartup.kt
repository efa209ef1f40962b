/*
 * Replaces the shared bitmap pool with an LRU pool sized from feature settings, after
 * FeaturesStartup. performInit reads the pool parameters and sizes the pool with Glide's
 * MemorySizeCalculator. It then stores the new pool in BitmapPoolHolder.
 */
package mobi.garlavel.app.start.regular

import javax.inject.Inject
import android.content.Context
import app.bitmap.BitmapPoolHolder
import app.bitmap.LruBitmapPool
import app.experiments2.FeatureSettings
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import mobi.garlavel.app.features.params.BitmapPoolParams
import mobi.garlavel.app.start.commons.LazyMainProcessOnlyStartup
import app.startup2.Component
import initialization.Initializer

/**
 * Устанавливает параметры для Битмапов.
 */
class BitmapsStartup(context: Context, init: () -> Init) : LazyMainProcessOnlyStartup(context, init) {

    override val dependencies: List<Class<out Component>> =
        listOf(FeaturesStartup::class.java)

    class Init @Inject constructor(
        private val context: Context,
        private val bitmapPoolProvider: BitmapPoolHolder,
        private val appFeaturesHelper: FeatureSettings
    ) : Initializer {

        override suspend fun performInit() {
            val bitmapPoolParams = appFeaturesHelper.bitmapPoolParams
            val maxPoolSize = calculateBitmapPoolSize(bitmapPoolParams)
            bitmapPoolProvider.pool = LruBitmapPool(maxPoolSize.toLong())
        }

        // The array pool and memory cache are set to zero, so the calculator gives its whole
        // budget to the bitmap pool. That pool is sized as bitmapPoolScreens screens' worth of
        // pixels and capped by maxSizeMultiplier times the app's memory limit. The Int result is
        // then widened to Long for LruBitmapPool.
        private fun calculateBitmapPoolSize(params: BitmapPoolParams): Int =
            MemorySizeCalculator.Builder(context)
                .setArrayPoolSize(0)
                .setMemoryCacheScreens(0f)
                .setBitmapPoolScreens(params.bitmapPoolScreens.toFloat())
                .setMaxSizeMultiplier(params.maxSizeMultiplier.toFloat())
                .build()
                .bitmapPoolSize
    }
}
