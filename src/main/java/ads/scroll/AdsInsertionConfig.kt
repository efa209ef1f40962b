/*
 * Builds an AdsConfig from remote settings. The insertion count comes from the experiment
 * settings, while the enable flag and the removal skip come from the feature settings.
 */
package ads.scroll

import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings

/**
 * Config then AdsInsertion is enabled. Based on experiments,features
 */
class AdsInsertionConfig(
    appExperimentsHelper: ExperimentSettings,
    appFeaturesHelper: FeatureSettings
) : AdsConfig {
    override val elementsToInsertion: Int =
        appExperimentsHelper.nativeAdsInCommentsParams.elementsCountToInsertion
            .toInt()
    override val isEnabled: Boolean = appFeaturesHelper.removingAdsInCommentsParams.isEnabled
    override val skipBeforeRemove: Int =
        appFeaturesHelper.removingAdsInCommentsParams.skipBeforeRemove.toInt()
}
