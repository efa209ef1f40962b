/*
 * Decides once, at construction, whether the gallery's RecyclerView pool is warmed up, and reads
 * the feature setting only at that moment.
 */
package app.gallery

import app.experiments2.FeatureSettings
import mobi.garlavel.app.features.params.RecyclerPoolAdjustmentParams
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.NewMonoGalleryFragment

class RecyclerPoolConfig(
    private val appFeaturesHelper: FeatureSettings,
    galleryFragment: NewGalleryFragment
) {
    private val recyclerPoolParams: RecyclerPoolAdjustmentParams
        get() {
            return appFeaturesHelper.recyclerPoolAdjustmentParams
        }

    val isWarmUpPoolEnabled: Boolean

    init {
        isWarmUpPoolEnabled =
            !(galleryFragment is NewMonoGalleryFragment || !recyclerPoolParams.warmUpPool)
    }
}
