/*
 * Adapts a Prebid interstitial to the engine: on load it extracts the creative's WebView for the
 * WebView handler, and on display it posts display events and extracts the interstitial dialog. Ad
 * and player configs both come from one PlayerConfigProvider2 built from the same params.
 * setupBidding builds PrebidAdData from in-app bidding when present. release drops the force-close
 * subscription, while onStop releases the config resolver.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.quanofen.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog

class PrebidInterstitialAdapter(
    adNetworkParams: AdNetworkParams, private val reflectionIdParams: MediationRefIdParams
) : BaseAdNetworkAdapter(
    adNetworkParams, AdNetworkParamsHolder(
        FeaturesParams(
            adNetworkParams.eventDispatcher,
            adNetworkParams.scope,
            AdSdk.PREBID,
            emptyList(),
            AdFormat.INTERSTITIAL,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.adUnitId,
            null
        )
    ), false
), PlayerConfigProvider {

    private val playerConfigResolver = PlayerConfigProvider2(adNetworkParams)

    private val dialogHelper = DialogForceCloseHandler(adNetworkParams)

    init {
        // Placed after the two properties because Kotlin runs property initializers and init
        // blocks in source order, so both exist when initialize runs.
        initialize(adNetworkParams.adInstance, adNetworkParams.mediatorExtraData, null, AdViewOptions())
    }

    override fun getPlayerConfig(adDataType: AdMarkupType, playerConfigOwner: PlayerConfigOwner): RefPlayerConfigBase? =
        playerConfigResolver.getPlayerConfig(adDataType, playerConfigOwner)

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Runs only when the config has a "wv" entry; the callback's cast throws
        // ClassCastException if the extractor hands back null or a non-WebView.
        getAdConfig().getWebViewConfig()?.let { config ->
            val handler = webViewHandler
            AdObjectFactory.extractObjectWithCallback(reflectionIdParams.getWebViewRef(),
                WebView::class.java,
                adNetworkView,
                config.getMd()) { handler.handleWebView(it as WebView) }
        }
    }

    override fun setupBidding(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // biddingData becomes null when no in-app bidding is available; the metadata extractor
        // cast throws if the params carry another extractor type.
        biddingData = getNetworkParams().inAppBidding?.let { inAppBidding ->
            PrebidAdData(
                inAppBidding,
                setupBanner()?.getFeaturesParams()?.getIdentifiers(),
                getNetworkParams().metaDataExtractor as PrebidMetaDataExtractor,
                mediatorExtraData,
                null,
                getEventHandler()
            )
        }
    }

    override fun onAdDisplayed(adObject: Any?) {
        // Extra info is updated before ON_AD_DISPLAYED is posted.
        updateExtraInfo(getNetworkParams().mediatorExtraData.extraInfo)
        getEventHandler().post(AdEventType.ON_AD_DISPLAYED, adObject)

        // Keeps AdInterstitialDialog from being loaded when Prebid's rendering classes are absent.
        if (ClassUtils.isClassAvailable("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            getAdConfig().getAdDialogConfig()?.let { config ->
                AdObjectFactory.extractObjectWithCallback(reflectionIdParams.getAndroidDialogRef(),
                    AdInterstitialDialog::class.java,
                    adObject,
                    config.getMd()) {
                        onDialogDisplayed(config, it)
                    }
            }
        }
    }

    private fun onDialogDisplayed(
        config: RefGenericConfigQuanoFenDetails, it: AdInterstitialDialog?
    ) {
        // A null dialog from extraction posts no dialog event.
        it ?: return
        getEventHandler().post(AdEventType.ON_AD_DIALOG_DISPLAYED, it)
    }

    override fun release() {
        super.release()
        // The base release runs first, then the force-close subscription is dropped.
        releaseDialogHelper()
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onStop() {
        super.onStop()
        // The config resolver is released on stop rather than in release.
        releaseConfigResolver()
    }

    /**
     * Every config read in this class, including the WebView and dialog entries, goes through the
     * resolver.
     */
    override fun getAdConfig(): RemoteAdConfig = playerConfigResolver.getAdConfig()

    fun releaseDialogHelper() {
        dialogHelper.unsubscribeFromForceClose()
    }

    fun releaseConfigResolver() {
        playerConfigResolver.release()
    }
}
