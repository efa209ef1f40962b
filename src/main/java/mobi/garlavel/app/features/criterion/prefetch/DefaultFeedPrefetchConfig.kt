package mobi.garlavel.app.features.criterion.prefetch

import app.experiments2.FeatureSettings

/**
 * Prefetch of the horizontal feed. The remote fetch and cache switches carry no values of their
 * own, so the numbers are fixed: two posts kept loaded on each side, a page of ten, three fetched
 * ahead; the download queue's own limit (20) with a video weighing five images, a quarter of it on
 * a poor connection; the media cache's own 200 MB.
 */
open class DefaultFeedPrefetchConfig(protected val features: FeatureSettings) : PrefetchConfig {

    override fun getLoadInMemory(): Int = 2

    override fun getFetchCount(): Int = 10

    override fun getPrefetchCount(): Int = 3

    override fun getMaxWeightSum(): Int = 20

    override fun getMaxPoorConnectionWeightSum(): Int = 5

    override fun getVideoWeight(): Int = 5

    override fun getImageWeight(): Int = 1

    override fun getMaxCacheSize(): Long = 200L * 1024 * 1024
}
