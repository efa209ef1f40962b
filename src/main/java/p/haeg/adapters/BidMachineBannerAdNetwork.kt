/*
 * Wires a BidMachine banner into the shared adapter base. The companion builds banner feature
 * params for the superclass, and init loads the BidMachine banner config and then starts the ad
 * network with the view and mediator data. When the view is ready, the class builds player data
 * around a BidMachineAdapter if the config was found. When the ad loads, it extracts a WebView
 * from the loaded ad object and binds it to the view helper. reset reloads the config so later
 * views use the registry's current entry.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class BidMachineBannerAdNetwork(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(adNetworkParams, createRequest(adNetworkParams), false) {

    private var bidMachineAdapter: BidMachineSdkConfig? = null

    init {
        // Loaded before initAdNetwork so the config is already in place if the base calls back
        // into onAdViewReady during that call.
        loadBannerConfig()
        initAdNetwork(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun reset() {
        super.reset()
        loadBannerConfig()
    }

    private fun loadBannerConfig() {
        bidMachineAdapter = AdSdkRegistry.getInstance()
            .getAdapter(AdSdk.BID_MACHINE, AdFormat.BANNER) as? BidMachineSdkConfig
    }

    override fun onAdViewReady(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView == null || mediatorExtraData == null) {
            return
        }
        // Copied to a local so the null check and the use see the same value.
        val adapter = bidMachineAdapter
        // Without a config, playerData becomes null instead of keeping the value from an earlier
        // view.
        playerData = if (adapter != null) {
            AdPlayerData(
                adView, null, AdFormat.BANNER, mediatorExtraData,
                BidMachineAdapter(AdFormat.BANNER, adapter), eventBus
            )
        } else null
    }

    /**
     * The base handling runs first; the WebView lookup then uses the md from the config's banner
     * details (null when there is no config), and its callback binds the WebView it finds.
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)

        // extract webview
        AdObjectFactory.createAdObjectWithCallback(
            AdObjectType.BID_MACHINE_BANNER_WV,
            WebView::class.java,
            adNetworkView,
            bidMachineAdapter?.bannerDetails?.md
        ) { adView ->
            adViewHelper.bindView(adView)
        }
    }

    companion object {
        /**
         * No display activity names and no player config are supplied for this banner format.
         */
        fun createRequest(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adSdk = AdSdk.BID_MACHINE,
                    displayActivityClassNameList = emptyList(),
                    adFormat = AdFormat.BANNER,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    mediatorAdUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerConfig = null
                )
            )
        }
    }
}
