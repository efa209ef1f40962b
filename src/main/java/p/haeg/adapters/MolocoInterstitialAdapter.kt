/*
 * Wires a Moloco interstitial into BaseAdNetworkAdapter and tracks whether verification must wait
 * for a web view. The constructor builds feature and player parameters through the shared
 * ParamsFactory, then loads the interstitial config and processes the ad result right away. On
 * load, the web view extractor searches the ad object for its web view. If none is found, the
 * status turns to WAIT_FOR_DIAGNOSING, and the next ready activity becomes the search root before
 * the player-data-ready event is posted. loadConfig must run before sendWebViewEvent, because
 * config is a lateinit property.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.adapters.settings.AdSettings2

internal class MolocoInterstitialAdapter(adNetworkParams: AdNetworkParams)
    : BaseAdNetworkAdapter(
    adNetworkParams,
    FACTORY.createParams(adNetworkParams),
    false
) {

    /**
     * Set only by loadConfig; reading it before that throws UninitializedPropertyAccessException,
     * so sendWebViewEvent depends on init having run.
     */
    private lateinit var config : InterstitialAdData

    /**
     * Moves to WAIT_FOR_DIAGNOSING only when onAdLoaded's extraction reports no web view; nothing
     * in this class sets it back to DO_NOT_WAIT.
     */
    private var currentVerificationStatus: VerificationStatus = VerificationStatus.DO_NOT_WAIT

    init {

        // Runs before processAdResult so that config is already set for any web view extraction
        // that follows.
        loadConfig()

        processAdResult(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)

    }

    override fun startAdSession(adObject: Any?, mediatorExtraData: MediatorExtraData?) {
        // Does nothing when either argument is null, or when the metadata extractor is not an
        // AbstractAdDataProvider.
        if (adObject != null && mediatorExtraData != null) {
            // adContainer is assigned on a background thread, so it may not be set yet when this
            // method returns.
            BackgroundExecutor.execute {
                adNetworkParams.metaDataExtractor.let {
                    (it as? AbstractAdDataProvider<*>)?.let { mData ->
                        adContainer = AdEvent(
                            adObject,
                            adNetworkParamsHolder?.featuresParams?.displayActivityClassNameList,
                            AdFormat.INTERSTITIAL,
                            mediatorExtraData,
                            mData,
                            eventBus
                        )
                    }
                }
            }
        }
    }

    /**
     * The callback receives the WebView found, or null when none is found; maxDepth falls back to
     * 12 when config.webViewConfig.md is null.
     */
    fun sendWebViewEvent(extractFrom: Any, eventFunctionName: String = "onAdDisplayed", resultCallback: ((WebView?) -> Unit)? = null) {
        webViewExtractor.extract(
            WebViewExtractionRequest(
                coroutineScope = adNetworkParams.coroutineScope,
                adObjectType = AdObjectType.MOLOCO_INTERSTITIAL_MRAID_WEBVIEW,
                extractFrom = extractFrom,
                maxDepth = config.webViewConfig.md ?: 12,
                jsWrapperDataFlow = jsWrapperFlow,
                tag = MolocoInterstitialAdapter::class.java,
                eventFunctionName = eventFunctionName,
                onWebViewReady = resultCallback
            )
        )
    }

    fun loadConfig() {
        // This is a hard cast, so a registry entry that is not InterstitialAdData throws
        // ClassCastException, here and in the constructor.
        config = AdSdkRegistry.get().getConfig(AdSdk.MOLOCO, AdFormat.INTERSTITIAL) as InterstitialAdData
    }

    override fun getVerificationStatus(): VerificationStatus {
        return currentVerificationStatus
    }

    override fun onActivityReady(activity: Activity?) {
        super.onActivityReady(activity)
        activity?.let {
            // Retries the web view search only after onAdLoaded found none, using the activity as
            // the root, the default onAdDisplayed event name and an empty callback.
            if (currentVerificationStatus == VerificationStatus.WAIT_FOR_DIAGNOSING) {
                sendWebViewEvent(it) {}
            }
            // Posted for every non-null activity, whatever the verification status.
            eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
        }
    }

    override fun destroy() {
        adContainer.destroy()
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        adObject?.let {
            sendWebViewEvent(it, "onAdLoaded") { webView ->
                // No web view found yet: wait for diagnosing once the activity is shown
                if (webView == null) {
                    currentVerificationStatus = VerificationStatus.WAIT_FOR_DIAGNOSING
                }
            }
        }
    }

    companion object {
        private val FACTORY = ParamsFactory()        
    }
        
    /**
     * The preference key is the object type's name followed by "mr_ad_Pref_Key", which gives
     * "MOLOCO_INTERSTITIAL_EXOPLAYERmr_ad_Pref_Key"; both Moloco activity class names are
     * registered as display activities.
     */
    class ParamsFactory {
        fun createParams(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.coroutineScope,
                    AdSdk.MOLOCO,
                    listOf(
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity", 
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity"
                    ),
                    AdFormat.INTERSTITIAL,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    createPlayerParams(adNetworkParams)
                )
            )
        }

        fun createPlayerParams(adNetworkParams: AdNetworkParams) : AdConfig {
            return AdConfig(
                PlayerParams(
                    AdSdk.MOLOCO,
                    AdFormat.INTERSTITIAL,
                    AdMarkupType.MRAID,
                    adNetworkParams.coroutineScope,
                    AdObjectType.MOLOCO_INTERSTITIAL_EXOPLAYER,
                    preferExoPlayer = AdSettings2.a(),
                    cachePathName = AdSettings2.c(),
                    AdObjectType.MOLOCO_INTERSTITIAL_EXOPLAYER.name + "mr_ad_Pref_Key",
                    PlayerConfigOwner.AD
                )
            )
        }
    }

}
