/*
 * Adapts a Prebid interstitial to the base network adapter, using Prebid feature params with no
 * display-activity names and no ad-format params. Construction loads the Prebid interstitial
 * config and then calls setup. After a load, the loaded view is searched asynchronously for a
 * WebView that is added to jsWrapperFlow. On display, the adapter posts ON_AD_DISPLAYED and
 * searches the view for an AdInterstitialDialog, posting ON_AD_DIALOG_DISPLAYED when one is found.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog

class PrebidInterstitialAdapter5(
    adNetworkParams: AdNetworkParams
) : BaseAdNetworkAdapter(
    adNetworkParams,
    AdNetworkParamsHolder(
        FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.coroutineScope,
            AdSdk.PREBID,
            listOf(),
            AdFormat.INTERSTITIAL,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.mediatorInfo,
            null
        )
    ),
    false
) {

    /**
     * Stays null until loadPrebidConfig finds a matching config; while it is null, both
     * asynchronous searches are skipped.
     */
    var prebidConfig: PrebidAdNetworkInterstitialConfig? = null
    val interstitialHelper = DialogForceCloseHandler(adNetworkParams)

    companion object {
        private fun notifyDialogDisplayed(
            adapter: PrebidInterstitialAdapter5,
            dialog: AdInterstitialDialog?
        ) {
            // A null dialog posts no event.
            dialog ?: return
            adapter.eventBus.post(AdEventType.ON_AD_DIALOG_DISPLAYED, dialog)
        }
    }

    init {
        loadPrebidConfig()
        setup(adNetworkParams.ad, adNetworkParams.mediatorExtraData, null, SetupOptions())
    }

    override fun onAdViewCreated(adView: Any?, mediatorExtraData: AdInfo?) {
        // The metadata extractor is cast with as, so params that do not carry a
        // PrebidMetaDataExtractor throw here.
        adData = PrebidAdData(
            PrebidAdViewWrapper(adView),
            paramsHolder?.featuresParams?.displayActivityClassNameList,
            adNetworkParams.metaDataExtractor as PrebidMetaDataExtractor,
            mediatorExtraData,
            null,
            eventBus
        )
    }

    override fun onAdDisplayed(view: Any?) {
        updateDisplayInfo(adNetworkParams.mediatorExtraData.displayInfo)
        eventBus.post(AdEventType.ON_AD_DISPLAYED, view)

        // The dialog search runs only when Prebid's AdInterstitialDialog class is loaded, so the
        // class reference below is reached only when it exists.
        if (ClassCheckUtils.isClassLoaded("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            prebidConfig?.mraidDialogConfig?.let {
                AdObjectFactory.findObjectAsync(
                    AdObjectType.PREBID_INTERSTITIAL_MRAID_DIALOG,
                    AdInterstitialDialog::class.java,
                    view,
                    it.md
                ) { dialog ->
                    notifyDialogDisplayed(
                        this,
                        dialog
                    )
                }
            }
        }

    }

    override fun onActivityCreated(activity: Activity?) {
        // Activity creation needs no handling for this format, and the base behavior is not
        // called.
        return
    }

    override fun release() {
        super.release()
        // After the base release, interstitialHelper is unsubscribed from force-close handling.
        cleanupHelper()
    }

    override fun reloadConfig() {
        super.reloadConfig()
        // The cast in loadPrebidConfig leaves prebidConfig null if the registry returns null or another type.
        loadPrebidConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // Base load handling runs first; then, if the MRAID WebView config is present, the loaded
        // view is searched up to that config's md depth.
        super.onAdLoaded(adNetworkView)
        prebidConfig?.mraidWebViewConfig?.let {
            AdObjectFactory.findObjectAsync(
                AdObjectType.PREBID_INTERSTITIAL_MRAID_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                it.md
            ) { webView ->
                jsWrapperFlow.addWebView(webView)
            }
        }
    }

    fun cleanupHelper() {
        interstitialHelper.unsubscribeFromForceClose()
    }

    fun loadPrebidConfig() {
        prebidConfig =
            AdSdkRegistry.getInstance()
                .getAdNetworkConfig(AdSdk.PREBID, AdFormat.INTERSTITIAL) as? PrebidAdNetworkInterstitialConfig
    }

}
