/*
 * Profile feed native ads are on either when the shared interactor forces them or when the variant
 * is not A; isVariantA is read only if the force check fails.
 */
package app.experiments3

import ads3.InteractorLocator
import mobi.garlavel.app.settings.entities.VariantFeature

class NativeAdsInProfileExperiment : VariantFeature(
    name = "2023_07_17_native_ads_in_profile_feeds_android",
    allPossibleVariants = defaultVariants()
) {
    fun isProfileNativeAdsEnabled(): Boolean = InteractorLocator.interactor.isForceEnabled() || !isVariantA
}
