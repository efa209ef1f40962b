/*
 * Adapts Yandex banner ads with the WebView flag set to true. Each instance keeps its own Yandex
 * config, loaded from AdapterRegistry in init and again after each release. When both the view and
 * the mediator data are present, onAdViewReady builds a YandexAdData as adContainer. JSON and view
 * lookups then read from the data provider.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class YandexBannerAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdAdapter(adNetworkParams, Factory.createParams(adNetworkParams), true) {

    /**
     * This can be null, because the safe cast gives null when the registry holds no YandexAdapter
     * for this network and format.
     */
    private var yandexConfig: YandexAdapter? = null

    init {
        loadConfig()
        setupAdView(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdViewReady(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView != null && mediatorExtraData != null) {
            (adData.dataProvider as? AbstractAdDataProvider)?.let {
                // Passes null where class names go, along with the banner format; this is skipped
                // if the provider is not an AbstractAdDataProvider.
                adContainer = YandexAdData(adView, null, AdFormat.BANNER, mediatorExtraData, it, eventBus)
            }
        }
    }

    override fun extractJsonData(data: Any): JSONObject? {
        // The data argument is ignored, and only JSONObject provider data is returned.
        return adContainer?.dataProvider?.data as? JSONObject
    }

    override fun release() {
        super.release()
        // After release, the instance fetches the registry config again, so it holds the current
        // value.
        loadConfig()
    }

    override fun resolveView(view: Any?, adContent: String?): Any? {
        // Both arguments are ignored, and the provider's data is returned, which may be null.
        return adData.dataProvider?.data
    }

    override fun resolveContainer(view: Any?): Any? = null

    private companion object Factory {
        /**
         * This is called inside the superclass constructor arguments, so it uses only
         * adNetworkParams.
         */
        fun createParams(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.adContext,
                    AdSdk.YANDEX,
                    listOf(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    null
                )
            )
        }
    }

    private fun loadConfig() {
        yandexConfig =
            AdapterRegistry.getInstance().getConfig(AdSdk.YANDEX, AdFormat.BANNER) as? YandexAdapter
    }
}
