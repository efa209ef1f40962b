/*
 * Supplies ad settings that are always enabled, with the insertion interval and skip count read
 * once at construction. When maxNativeMediationVerticalFeed reports isNotVariantA, both numbers
 * come from it. Otherwise both come from nativeInHouseWaterfallVerticalFeedV2, so the two values
 * always share one source.
 */
package ads.scroll

import app.experiments2.ExperimentSettings

class FallbackAdsConfig(appExperimentsHelper: ExperimentSettings) : AdsConfig {
    private val elementsCountToInsertion: Int = if (appExperimentsHelper.maxNativeMediationVerticalFeed.isNotVariantA)
        appExperimentsHelper.maxNativeMediationVerticalFeed.elementsCountToInsertion.toInt()
    else appExperimentsHelper.nativeInHouseWaterfallVerticalFeedV2.elementsCountToInsertion.toInt()
    private val enabled: Boolean = true
    private val skipCountBeforeRemove: Int = if (appExperimentsHelper.maxNativeMediationVerticalFeed.isNotVariantA)
        appExperimentsHelper.maxNativeMediationVerticalFeed.skipBeforeRemove.toInt()
    else appExperimentsHelper.nativeInHouseWaterfallVerticalFeedV2.skipBeforeRemove.toInt()

    override val isEnabled: Boolean
        get() = enabled

    override val elementsToInsertion: Int
        get() = elementsCountToInsertion

    override val skipBeforeRemove: Int
        get() = skipCountBeforeRemove
}
