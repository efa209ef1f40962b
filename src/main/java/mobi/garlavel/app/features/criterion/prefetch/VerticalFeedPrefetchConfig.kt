package mobi.garlavel.app.features.criterion.prefetch

import app.experiments2.FeatureSettings

/**
 * Prefetch of the vertical (one post a screen) feed: with its custom prefetch switched on it keeps
 * one post loaded on each side and fetches further ahead, as the reader swipes through posts
 * quickly; otherwise it fetches like the horizontal feed.
 */
class VerticalFeedPrefetchConfig(features: FeatureSettings) : DefaultFeedPrefetchConfig(features) {

    private val isCustom: Boolean
        get() = features.verticalFeedCustomPrefetchParams.isEnabled

    override fun getLoadInMemory(): Int = if (isCustom) 1 else super.getLoadInMemory()

    override fun getPrefetchCount(): Int = if (isCustom) 5 else super.getPrefetchCount()
}
