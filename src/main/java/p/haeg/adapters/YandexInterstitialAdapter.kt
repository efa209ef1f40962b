/*
 * Adapts Yandex interstitial ads shown through the Yandex ad activity. It fetches a
 * `YandexAdLoader` from the registry before loading the ad. `prepareAd` then wraps the ad view and
 * mediator data in `YandexAdData` with a JSON data provider built on that loader. The JSON and
 * ad-data calls read through the container's metadata extractor.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

class YandexInterstitialAdapter(adNetworkParams: AdNetworkParams) : BaseAdAdapter(
    adNetworkParams,
    createParams(adNetworkParams),
    false
) {

    companion object {
        /**
         * Lives in the companion because it is evaluated in the superclass constructor arguments,
         * before any instance state exists.
         */
        fun createParams(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adSdk = AdSdk.YANDEX,
                    listOf("com.yandex.mobile.ads.common.AdActivity"),
                    AdFormat.INTERSTITIAL,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    null
                )
            )
        }
    }

    private var yandexAdLoader: YandexAdLoader? = null

    init {
        // Must run before `loadAd`, since `prepareAd` passes `yandexAdLoader` to the data
        // provider.
        loadYandexAdLoader()
        loadAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun prepareAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Missing input leaves `adContainer` as it was.
        if (adView == null || mediatorExtraData == null) return

        val displayActivityList = paramsHolder()?.features?.displayActivityClassNameList
        adContainer = YandexAdData(
            adViewOrNull = adView,
            activityClassNameList = displayActivityList,
            adFormat = AdFormat.INTERSTITIAL,
            mediatorExtraData = mediatorExtraData,
            dataProviderFactory = YandexInterstitialJsonAdNetwork(yandexAdLoader),
            eventBus = eventBus()
        )
    }

    override fun extractJson(data: Any): JSONObject? {
        // Returns null when there is no container or the extractor's data is not a JSONObject.
        return adContainer?.metaDataExtractor()?.getData() as? JSONObject
    }

    override fun destroy() {
        super.destroy()
        // The loader is fetched from the registry again rather than cleared, so the field holds
        // the registry's current provider.
        loadYandexAdLoader()
    }

    override fun loadAdData(view: Any?, adContent: String?): Any? {
        // Loads data into the extractor through a weak reference, then returns the same data that
        // `extractJson` would read.
        adContainer?.metaDataExtractor()?.loadAdData(WeakReference(view))
        return adContainer?.metaDataExtractor()?.getData()
    }

    override fun getViewData(view: Any?): Any? {
        return null
    }

    override fun destroyView(view: Any?) {
        clearView(view)
    }

    private fun loadYandexAdLoader() {
        // A safe cast, so a missing or non-Yandex provider leaves the field null.
        yandexAdLoader = AdSdkRegistry.getInstance().getProvider(AdSdk.YANDEX, AdFormat.INTERSTITIAL) as? YandexAdLoader
    }
}
