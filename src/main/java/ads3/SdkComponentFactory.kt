/*
 * Supplies the ad configuration objects, one method per config interface, and each method defaults
 * to a new anonymous object that overrides nothing. Such an object compiles only when its
 * interface gives every member a default, so these results carry the interface's own default
 * values. An implementer overrides a method to return a project value instead.
 */
package ads3

interface SdkComponentFactory {
    /**
     * Each call builds a new instance, so two calls never return the same object and an identity
     * check between them fails.
     */
    fun createAdConfig(): AdConfig = object : AdConfig {}
    fun createAdConfig2(): AdConfig2 = object : AdConfig2 {}
    fun createExtendedAdConfig2(): ExtendedAdConfig2 = object : ExtendedAdConfig2 {}
    fun createAppAdConfig(): AppAdConfig = object : AppAdConfig {}
    fun createFullAdConfig(): FullAdConfig = object : FullAdConfig {}
    fun createSellerConfig(): SellerConfig = object : SellerConfig {}
    fun createSellerDefaults(): SellerDefaults = object : SellerDefaults {}
    fun createOfferDefaults(): OfferDefaults = object : OfferDefaults {}
    fun createFacebookAdSettings(): FacebookAdSettings = object : FacebookAdSettings {}
    fun createBannerAdSettings(): BannerAdSettings = object : BannerAdSettings {}
    fun createAdSettings2(): AdSettings2 = object : AdSettings2 {}
    fun createAdConfigDefaults(): AdConfigDefaults = object : AdConfigDefaults {}
    fun createExtendedAdConfig(): ExtendedAdConfig = object : ExtendedAdConfig {}
    fun createAdConfigFallback(): AdConfigFallback = object : AdConfigFallback {}
    fun createAdPlacementConfig(): AdPlacementConfig = object : AdPlacementConfig {}
    fun createVideoAdConfig(): VideoAdConfig = object : VideoAdConfig {}
    fun createExperimentDefaults(): ExperimentDefaults = object : ExperimentDefaults {}
    fun createDebugDefaults(): DebugDefaults = object : DebugDefaults {}
    fun createRemoteDefaults(): RemoteDefaults = object : RemoteDefaults {}
}
