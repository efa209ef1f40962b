/*
 * Attaches monitoring to a Prebid banner view. Construction first loads the banner config from the
 * registry, then sets up the network, which leads to setupWithMediatorData wrapping the view into
 * PrebidAdData. After a load, a WebView is reached from the loaded view and fed into
 * jsWrapperFlow, but only if the config has details.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class PrebidBannerAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(
        adNetworkParams = adNetworkParams,
        adNetworkDataHolder = AdNetworkParamsHolder(
            featuresParams = FeaturesParams(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.PREBID,
                emptyList(),
                AdFormat.BANNER,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.adUnitId,
                null
            )
        ),
        false
    ) {

    private var bannerConfig: PrebidAdNetworkBannerConfig? = null

    init {
        // This runs before setupAdNetwork, so bannerConfig is already set when setup and later
        // loads read it.
        loadBannerConfig()
        setupAdNetwork(
            adNetworkView = adNetworkParams.adView,
            providedMediatorExtraData = adNetworkParams.mediatorExtraData,
            null,
            AdNetworkSetupOptions()
        )
    }

    override fun setupWithMediatorData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // The cast throws if the adapter's metaDataExtractor is not a PrebidMetaDataExtractor.
        adData = PrebidAdData(
            PrebidAdViewWrapper(adNetworkView = adView),
            null,
            adapter.metaDataExtractor as PrebidMetaDataExtractor,
            mediatorExtraData,
            null,
            eventBus
        )
    }

    override fun reloadConfig() = loadBannerConfig()

    fun loadBannerConfig() {
        // A missing config or one of another type leaves bannerConfig null.
        bannerConfig = AdSdkRegistry.configs.getConfig(
            provider = AdSdk.PREBID,
            adFormat = AdFormat.BANNER
        ) as? PrebidAdNetworkBannerConfig
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // The base load handling runs first, before the WebView lookup.
        super.onAdLoaded(adNetworkView)
        // If there is no config or no details, the lookup is skipped, and details.md supplies the
        // method name used to reach the WebView.
        bannerConfig?.details?.let { details ->
            AdObjectFactory.create(
                type = AdObjectType.PREBID_BANNER_MRAID_WEBVIEW,
                targetClass = WebView::class.java,
                source = adNetworkView,
                methodName = details.md
            ) { jsWrapperFlow.process(it) }
        }
    }
}
