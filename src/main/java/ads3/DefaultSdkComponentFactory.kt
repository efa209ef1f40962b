/*
 * Overrides ten of SdkComponentFactory's nineteen methods so that they return named project config
 * values instead of empty objects; the other nine keep the interface's defaults. A method's name
 * need not match what it returns: createAdPlacementConfig returns BannerAdConfig and
 * createAdConfigFallback returns NativeAdConfig.
 */
package ads3

object DefaultSdkComponentFactory : SdkComponentFactory {

    override fun createAppAdConfig(): AppAdConfig = DefaultAppAdConfig
    override fun createFullAdConfig(): FullAdConfig = AdsConfig
    override fun createSellerConfig(): SellerConfig = ProjectSellerConfig
    override fun createSellerDefaults(): SellerDefaults = ProjectSellerDefaults

    override fun createBannerAdSettings(): BannerAdSettings = XShortsBannerAdSettings

    override fun createAdSettings2(): AdSettings2 = ProjectAdSettings2
    override fun createAdPlacementConfig(): AdPlacementConfig = BannerAdConfig
    override fun createAdConfigFallback(): AdConfigFallback = NativeAdConfig
    override fun createExperimentDefaults(): ExperimentDefaults = ProjectExperimentDefaults
    override fun createRemoteDefaults(): RemoteDefaults = ProjectRemoteDefaults

}
