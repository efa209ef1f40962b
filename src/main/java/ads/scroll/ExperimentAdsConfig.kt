/*
 * Supplies ad settings from feature and experiment settings, reading them once at construction so
 * later changes are not seen. isEnabled and skipBeforeRemove come from
 * removingAdsInCommentsParams, and elementsToInsertion from nativeAdsInRepliesParams. The numeric
 * values are converted with toInt().
 */
package ads.scroll

import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings

class ExperimentAdsConfig(appExperimentsHelper: ExperimentSettings, appFeaturesHelper: FeatureSettings) : AdsConfig {
    private val enabled: Boolean = appFeaturesHelper.removingAdsInCommentsParams.isEnabled
    private val elementsCountToInsertion: Int = appExperimentsHelper.nativeAdsInRepliesParams.elementsCountToInsertion.toInt()
    private val skipCountBeforeRemove: Int = appFeaturesHelper.removingAdsInCommentsParams.skipBeforeRemove.toInt()

    override val isEnabled: Boolean
        get() = enabled

    override val elementsToInsertion: Int
        get() = elementsCountToInsertion

    override val skipBeforeRemove: Int
        get() = skipCountBeforeRemove
}
