/*
 * Watches an AdColony rewarded ad for the monitoring pipeline. The constructor loads the AdColony
 * rewarded config before initAdView runs, so config is set before anything reads it. On showAd the
 * adapter finds the AdColonyInterstitial inside the shown object using reflection metadata from
 * config. It then asks DynamicPoller for that interstitial's WebView, using the configured initial
 * delay, timeout and delay multiplier, and passes the result to jsWrapperFlow, logging a failure
 * when no WebView is found. onAdLoaded reports the ad as validated on display rather than checking
 * it at load, and destroy releases the presenter.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.adcolony.sdk.AdColonyInterstitial
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AdColonyRewardedAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(adNetworkParams, createParams(adNetworkParams), false) {

    /**
     * Assigned only by loadConfig in init; loadAd and showAd both read it, and a read before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var config: RewardedAdConfig

    init {
        // loadConfig must stay ahead of initAdView so any later step that reads config finds it
        // set.
        loadConfig()
        initAdView(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun loadAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Null when paramsHolder or its features are null; the presenter then gets no list of
        // display activity classes.
        val supportedClasses = paramsHolder?.features?.displayActivityClassNameList
        presenter = AdColonyRewardedPresenter(
            adView = adView,
            supportedDisplayActivityClasses = supportedClasses,
            mediatorExtraData = mediatorExtraData,
            creativeInfo = AdColonyCreativeInfo(AdObjectType.ADCOLONY_REWARDED_DATA, config),
            eventBus = eventBus
        )

    }

    override fun showAd(view: Any?) {
        // The base handling runs first; if no AdColonyInterstitial is found in view, nothing is
        // polled and the call ends there.
        super.showAd(view)

        AdObjectFactory.findByType(
            AdColonyInterstitial::class.java, view, config.adField.md
        )?.let { adInterstitial ->

            val customWebViewObjectHandler = PollerConfig(
                initialDelayMs = config.details.initialDelayMS,
                timeoutMs = config.details.timeoutMS,
                delayMultiplier = config.details.delayMultiplier,
                adContext = params.adContext,
                viewClassName = this@AdColonyRewardedAdapter::class.java.simpleName,
                viewDescription = "Adcolony Webview"
            )
            // Taken before polling starts so the failure log can report how long the search ran.
            val startTimeStamp = System.currentTimeMillis()

            DynamicPoller.start(
                pollerConfig = customWebViewObjectHandler,
                obtainView = {
                    AdObjectFactory.create(
                        AdObjectType.ADCOLONY_REWARDED_WEBVIEW,
                        WebView::class.java,
                        adInterstitial, config.wv.md
                    )
                },
                onResult = { webView ->
                    jsWrapperFlow.attach(webView)
                    if (webView == null) {
                        // The startTimeStamp argument receives elapsed time, not a clock time: a
                        // search started at 10000 ms that gives up at 11500 ms logs 1500.
                        webViewExtractor.logExtractionFailure(
                            source = adInterstitial,
                            methodHash = config.wv.md.toInt(),
                            adapterClass = this@AdColonyRewardedAdapter::class.java,
                            adEvent = "onAdDisplayed",
                            startTimeStamp = System.currentTimeMillis() - startTimeStamp
                        )
                    }
                })
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // Does nothing when reporter is null; when it is set, the ad is marked
        // AD_VALIDATED_ON_DISPLAY, so validation is deferred to display.
        params.reporter?.report(
            params.mediatorExtraData.adId,
            AdFormat.REWARDED,
            AdSdk.ADCOLONY,
            params.mediatorExtraData.adUnitId,
            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            adBlockDetails = params.adBlockDetails
        )
    }

    override fun destroy() {
        presenter.destroy()
    }

    private fun loadConfig() {
        // The cast throws ClassCastException if the registry holds a config of another type for
        // AdColony rewarded.
        config = AdSdkRegistry.instance.config(AdSdk.ADCOLONY, AdFormat.REWARDED) as RewardedAdConfig
    }

    companion object {
        fun createParams(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            // The activity registry is given the AdColony interstitial activity class name so that
            // activity can be matched to this ad.
            val featuresParams = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                adapterClasses = adNetworkParams.adContext,
                adSdk = AdSdk.ADCOLONY,
                activityRegistrySdk = listOf("com.adcolony.sdk.AdColonyInterstitialActivity"),
                adFormat = AdFormat.REWARDED,
                mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnit = adNetworkParams.mediatorExtraData.adUnitId
            )
            return AdNetworkParamsHolder(featuresParams)
        }
    }
}
