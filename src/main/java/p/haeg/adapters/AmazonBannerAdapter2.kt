/*
 * Adapts Amazon banner ads. It builds feature params with no class names and no player data, and
 * it loads an AmazonBannerConfig from AdapterRegistry into an instance field. When mediator data
 * arrives, it swaps adData for an AmazonBannerAdData that carries that config.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AmazonBannerAdapter2(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(
        adNetworkParams,
        createParams(adNetworkParams),
        hasWebView = false
    ) {

    /**
     * This must be set before it is read; init calls loadConfig before anything else runs.
     */
    lateinit var config: AmazonBannerConfig

    init {
        // loadConfig runs before setupAdView so that config is already set for any later
        // onMediatorData call.
        loadConfig()
        setupAdView(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, AdViewOptions())
    }

    override fun onMediatorData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // The new adData keeps adConfig and adContext from the current instance and only replaces
        // the mediator data and config.
        adData = AmazonBannerAdData(
            mediatorExtraData = mediatorExtraData,
            adConfig = adData.adConfig,
            eventBus = eventBus,
            adContext = adData.adContext,
            groupAdNetworkConfig = config
        )
    }

    private companion object {

        /**
         * This is called inside the superclass constructor arguments, before the instance exists,
         * so it can use only adNetworkParams.
         */
        fun createParams(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.adContext,
                    AdSdk.AMAZON,
                    listOf(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    null,
                )
            )
        }
    }

    fun loadConfig() {
        // The plain cast throws if the registry returns null or some other type.
        config =
            AdapterRegistry.getInstance().getConfig(AdSdk.AMAZON, AdFormat.BANNER) as AmazonBannerConfig
    }
}
