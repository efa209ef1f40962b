package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * Sizes Glide's bitmap pool: screens of bitmaps kept and a cap multiplier.
 */
class BitmapPoolParams : FeatureParams("bitmap_pool_android") {
    val bitmapPoolScreens: Double by parameter("bitmap_pool_screens", 4.0)
    val maxSizeMultiplier: Double by parameter("max_size_multiplier", 0.4)
}
