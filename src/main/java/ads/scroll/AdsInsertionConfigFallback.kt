/*
 * Builds an AdsConfig that is always enabled and takes the insertion count and removal skip from
 * whichever ad experiment is active.
 */
package ads.scroll

import app.experiments2.ExperimentSettings

/**
 * Config then AdsInsertion is enabled. Based on experiments,features
 */
class AdsInsertionConfigFallback(
    appExperimentsHelper: ExperimentSettings
) : AdsConfig {
    /**
     * Checked in order: ironSourceNativeExperiment, then maxNativeMediation, else
     * nativeInHouseWaterfallV2. skipBeforeRemove below uses the same order, so both numbers come
     * from the same settings object.
     */
    override val elementsToInsertion: Int = if (appExperimentsHelper.ironSourceNativeExperiment.isExpEnabled){
        appExperimentsHelper.ironSourceNativeExperiment.elementsCountToInsertion.toInt()
    } else if (appExperimentsHelper.maxNativeMediation.isEnabled) {
        appExperimentsHelper.maxNativeMediation.elementsCountToInsertion.toInt()
    } else {
        appExperimentsHelper.nativeInHouseWaterfallV2.elementsCountToInsertion.toInt()
    }
    /**
     * Unlike AdsInsertionConfig, no feature flag is consulted here.
     */
    override val isEnabled: Boolean = true
    override val skipBeforeRemove: Int =  if (appExperimentsHelper.ironSourceNativeExperiment.isExpEnabled) {
        appExperimentsHelper.ironSourceNativeExperiment.skipBeforeRemove.toInt()
    } else if (appExperimentsHelper.maxNativeMediation.isEnabled) {
        appExperimentsHelper.maxNativeMediation.skipBeforeRemove.toInt()
    } else {
        appExperimentsHelper.nativeInHouseWaterfallV2.skipBeforeRemove.toInt()
    }

}
