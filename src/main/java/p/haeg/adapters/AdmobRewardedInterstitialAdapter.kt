/*
 * Adapts an AdMob rewarded interstitial ad: it builds feature and player parameters for the base
 * adapter, loads the format's config from the registry, and wraps the ad view in an interaction
 * view. When the ad activity appears it starts an overlay helper driven by the config. When the ad
 * loads it searches the ad view for a WebView and hands it to the JS wrapper flow. Config changes
 * reload the config and forward to the interaction view.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AdmobRewardedInterstitialAdapter(
    adNetworkParams: AdNetworkParams
) : BaseAdNetworkAdapter(
    adNetworkParams,
    AdNetworkParamsHolder(
        FeaturesParams(
            hook = adNetworkParams.hook,
            instanceToken = adNetworkParams.instanceToken,
            adSdk = AdSdk.ADMOB,
            displayActivityClassNameList = listOf(
                "com.google.android.gms.ads.AdActivity"
            ),
            adFormat = AdFormat.REWARDED_INTERSTITIAL,
            mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
            adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
            playerAdapter = PlayerAdapterBase(
                PlayerParams(
                    sdk = AdSdk.ADMOB,
                    adFormat = AdFormat.REWARDED_INTERSTITIAL,
                    instanceToken = adNetworkParams.instanceToken,
                    sourceReflectionId = AdObjectType.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                    token = AdObjectType.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString()
                )
            )
        )
    ),
    false
) {

    private var rewardedConfig: AdmobRewardedInterstitialConfig? = null
    private var overlayHelper: OverlayHelper? = null

    init {
        // Loaded before initAdView so rewardedConfig is already set when onAdViewReady passes it
        // on.
        loadRewardedConfig()

        initAdView(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            AdHtmlKey.REWARDED_INTERSTITIAL_AD_HTML,
            null
        )
    }

    override fun onAdViewReady(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        adInteractionView = AdInteractionAdView(
            adView,
            adNetworkParamsHolder?.featuresParams?.displayActivityClassNameList,
            mediatorExtraData,
            rewardedConfig,
            AdObjectType.ADMOB_REWARDED_INTERSTITIAL_INTERACTION,
            hook
        )
    }


    override fun destroy() {
        overlayHelper?.stopPolling()
        overlayHelper = null
        super.destroy()
    }

    override fun onAdActivityDisplayed(activity: Activity?) {
        try {
            super.onAdActivityDisplayed(activity)
            rewardedConfig?.let {
                // A fresh helper is made for each displayed activity, and the previous one stops
                // polling first so two helpers do not poll at once.
                OverlayHelper(
                    it.overlayConfig,
                    it.overlayRules,
                    featuresParams.hook,
                    featuresParams.mediatorSdk
                ).also { helper ->
                    overlayHelper?.stopPolling()
                    overlayHelper = helper
                }.onActivityReady(activity)
            }
        } catch (e: Exception) {
            // Failures while setting up the overlay are logged and not passed to the caller.
            ErrorLogger.log(e)
        }
    }

    override fun onConfigChanged() {
        loadRewardedConfig()
        // Unlike onAdActivityDisplayed, this does not call super; only the config and the
        // interaction view are refreshed.
        adInteractionView.onConfigChanged()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)

        AdObjectFactory.findObject(
            AdObjectType.ADMOB_REWARDED_INTERSTITIAL_WEBVIEW,
            WebView::class.java,
            adNetworkView,
            rewardedConfig!!.webViewDetails.getActualMd(adInteractionView.mediatorSdk, AdFormat.REWARDED),
            { webView ->
                jsWrapperFlow.onWebViewFound(webView)
            }
        )
    }

    /**
     * The cast throws if the registry returns null or another config type, so a missing config
     * fails here.
     */
    fun loadRewardedConfig() {
        rewardedConfig = AdSdkRegistry.getInstance().getConfig(
            AdSdk.ADMOB,
            AdFormat.REWARDED_INTERSTITIAL
        ) as AdmobRewardedInterstitialConfig
    }
}
