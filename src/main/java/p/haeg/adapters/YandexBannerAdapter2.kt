/*
 * Banner adapter for Yandex ads shown through a mediator. At construction it looks up the
 * registry's Yandex banner adapter and then registers the ad view. bindAdView builds YandexAdData
 * only when both the view and the mediator data are present. After a load it attaches the loaded
 * view's WebView, using the Yandex adapter's ad details, and emits it to jsWrapperFlow.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class YandexBannerAdapter2(
    adNetworkParams: AdNetworkParams
) : BaseAdNetworkAdapter(
    adNetworkParams,
    createParams(adNetworkParams), false
) {

    var adapter: YandexAdapter? = null

    companion object Factory {
        /**
         * Lives in the companion because its result is passed to the superclass constructor,
         * before any instance state exists.
         */
        private fun createParams(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    adNetworkParams.eventBus, adNetworkParams.coroutineScope,
                    AdSdk.YANDEX,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    null
                )
            )
        }
    }

    init {
        // Runs before initAdView so that the adapter field is already set.
        initYandexAdapter()
        initAdView(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun bindAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView != null && mediatorExtraData != null) {
            adData = YandexAdData(
                adView,
                null,
                AdFormat.BANNER,
                mediatorExtraData,
                adNetworkParams.metaDataExtractor as AdMetaDataExtractor<Any>,
                eventBus
            )
        }
    }

    override fun destroy() {
        super.destroy()
        initYandexAdapter()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // When the Yandex adapter is null, the md argument is null too.
        AdObjectFactory.attachObject(
            AdObjectType.YANDEX_BANNER_WV,
            WebView::class.java,
            adNetworkView,
            adapter?.getAdDetails()?.md
        ) { view ->
            if (view == null) {
                Unit
            }
            jsWrapperFlow.emit(view)
        }
    }

    private fun initYandexAdapter() {
        // The safe cast leaves adapter null if the registry gives no YandexAdapter for Yandex
        // banners.
        adapter = AdSdkRegistry.getRegistry()
            .getAdapter(AdSdk.YANDEX, AdFormat.BANNER) as? YandexAdapter
    }


}
