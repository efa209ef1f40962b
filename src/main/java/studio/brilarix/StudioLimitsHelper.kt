/*
 * Gathers studio limits and switches from experiment, feature and region settings. The tags limit
 * comes from the experiment when its flag is on and from the feature tags params otherwise. Text
 * post limits are built from studio params. The getters are evaluated again on each access.
 */
package studio.brilarix

import ads3.InteractorLocator

import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings

import mobi.garlavel.app.features.params.StudioParams

import region.RegionManager

open class StudioLimitsHelper(
    experimentsHelper: ExperimentSettings,
    featuresHelper: FeatureSettings,
    regionManager: RegionManager
) {
    private val experimentsHelper: ExperimentSettings
    private val featuresHelper: FeatureSettings
    private val regionManager: RegionManager
    private val studioParams: StudioParams
    open val tagsLimit: Long
        get() = if (isExperimentEnabled) {
            experimentsHelper.tagsInNewStudio.maxTagsCount
        } else featuresHelper.tagsParams.getLimit()
    open val textPostLimits: TextPostLimits
        get() {
            // Each studio param value is converted with toInt before it goes into the limits.
            return TextPostLimits(
                studioParams.titleLimitMin.toInt(), studioParams.titleLimitMax.toInt(),
                studioParams.descriptionLimitMin.toInt(), studioParams.descriptionLimitMax.toInt()
            )
        }
    open val isFeatureEnabled: Boolean
        get() = InteractorLocator.getInteractor().getRegionPredicate().invoke(regionManager.getRegion())
    open val isExperimentEnabled: Boolean
        get() = experimentsHelper.tagsInNewStudio.isTagsExpEnabled
    /**
     * Unlike the getters above, this is read only once, during construction.
     */
    open val isStudioEnabled: Boolean = InteractorLocator.getInteractor().isStudioEnabled()

    init {
        this.experimentsHelper = experimentsHelper
        this.featuresHelper = featuresHelper
        this.regionManager = regionManager
        // The studio feature params are read once here, and textPostLimits uses this captured
        // value.
        studioParams = featuresHelper.studioFeature
    }
}
