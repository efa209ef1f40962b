/*
 * Adapts an AdMob banner to the base adapter. The constructor passes feature params fixed to AdMob
 * and the banner format. init loads the banner config and then processes the given ad view at
 * once. bindAd wraps the view and mediator data in AdMobAdData, which extractJsonData later reads
 * for its JSON and ad type; cleanup reloads the config.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class AdMobBannerAdapter(
    adNetworkParams: AdNetworkParams
) : BaseAdAdapter(
    adNetworkParams = adNetworkParams,
    createParams(adNetworkParams),
    isBannerType = true
) {

    /**
     * Banner config, set in init and again on every cleanup.
     */
    var admobConfig: AdMobBannerConfig? = null

    init {
        // The config loads first, so admobConfig is already set when processAdResult starts.
        loadAdMobConfig()
        processAdResult(
            adView = adNetworkParams.adView,
            mediatorExtraData = adNetworkParams.mediatorExtraData,
            null
        )
    }

    override fun bindAd(adView: Any?, extraData: MediatorExtraData?) {
        try {
            // With null extraData adData keeps its earlier value; any exception thrown while
            // building it is logged and not rethrown.
            if (extraData != null) adData = AdMobAdData(
                adView, extraData,
                adNetworkParams.isFullScreen, adNetworkParams.metaDataExtractor as AdMetaDataExtractor<Any>
            )

        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun onCleanup() {
        super.onCleanup()
        loadAdMobConfig()
    }


    /**
     * Returns null when adData, its extractor, or a JSONObject value is missing; the payload
     * argument is not read.
     */
    override fun extractJsonData(anyPayload: Any): JSONObject? {
        adData?.adType?.let {
            adInfoHolder?.updateAdType(it)
        }

        return adData?.metaDataExtractor?.data as? JSONObject
    }

    override fun resolveView(adView: Any?): Nothing? = null
    
    override fun getAdData(adView: Any?, adContent: String?): Any? =
        adNetworkParams.metaDataExtractor?.data

    fun loadAdMobConfig() {
        admobConfig = ConfigurationManager.getInstance().getConfig(AdSdk.ADMOB, AdFormat.BANNER) as AdMobBannerConfig
    }


    companion object {
        /**
         * Event bus, scope, mediator SDK and ad unit come from the given params, while the display
         * activity list is empty and no VAST data is set.
         */
        private fun createParams(params: AdNetworkParams) = AdNetworkParamsHolder(
            featuresParams = FeaturesParams(
                eventBus = params.eventBus,
                coroutineScope = params.coroutineScope,
                adSdk = AdSdk.ADMOB,
                displayActivityClassNameList = emptyList(),
                adFormat = AdFormat.BANNER,
                mediatorSdk = params.mediatorExtraData.mediatorSdk,
                adUnitId = params.mediatorExtraData.adUnitId,
                adVastData = null
            )
        )
    }
}
