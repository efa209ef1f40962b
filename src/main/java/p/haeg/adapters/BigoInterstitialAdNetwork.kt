/*
 * Drives Bigo interstitial ads. The companion gives the superclass feature params that name Bigo's
 * two ad activities, plus a player config that extracts JSON media on Dispatchers.Default and
 * calls back on Main. When both arguments are present and the metadata extractor is an
 * AbstractAdDataProvider, onAdViewReady builds a BigoInterstitialAdView tied to that extractor.
 * Attaching an activity posts ON_AD_PLAYER_DATA_READY with that activity, and a shown view is
 * passed to handleAdView. Ad content and JSON data both come from the extractor's getData rather
 * than from the arguments passed in.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers

class BigoInterstitialAdNetwork(
    adNetworkParams: AdNetworkParams
) : BaseAdAdapter(adNetworkParams, createRequest(adNetworkParams), false) {

    init {
        initAdNetwork(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdViewReady(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView == null || mediatorExtraData == null) {
            return
        }

        // Any other extractor type leaves adViewHelper as it was, so no Bigo view helper is built.
        val metaDataDispatcher = adDataHolder.metaDataExtractor as? AbstractAdDataProvider<*>
        if (metaDataDispatcher == null) {
            return
        }

        adViewHelper = BigoInterstitialAdView(
            adView,
            paramsHolder?.featuresParams?.displayActivityClassNameList,
            AdFormat.INTERSTITIAL, mediatorExtraData, metaDataDispatcher, eventBus
        )
    }

    companion object {

        fun createRequest(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adSdk = AdSdk.BIGO_ADS,
                    displayActivityClassNameList = getActivityClassNames(),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    mediatorAdUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerConfig = createPlayerConfig(adNetworkParams)
                )
            )
        }

        /**
         * Class names of Bigo's ad activities, passed as the activities that display this format.
         */
        private fun getActivityClassNames(): List<String> {
            return listOf(
                "sg.bigo.ads.api.AdActivity",
                "sg.bigo.ads.api.CompanionAdActivity"
            )
        }

        /**
         * playerConfigTag reuses the ad object type's enum name, so the tag and the object type
         * stay in step.
         */
        private fun createPlayerConfig(adNetworkParams: AdNetworkParams): BigoPlayerConfig {
            return BigoPlayerConfig(
                PlayerParams(
                    adSdk = AdSdk.BIGO_ADS,
                    adFormat = AdFormat.INTERSTITIAL,
                    creativeRenderType = CreativeRenderType.JSON,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adObjectType = AdObjectType.BIGO_INTERSTITIAL_MEDIA,
                    playerExtractorDispatcher = Dispatchers.Default,
                    callbackDispatcher = Dispatchers.Main,
                    playerConfigTag = AdObjectType.BIGO_INTERSTITIAL_MEDIA.name,
                    playerConfigOwner = PlayerConfigOwner.AD
                )
            )
        }
    }

    override fun getAdContentData(view: Any?, adContent: String?): Any? {
        // view and adContent are ignored; the result is whatever the extractor currently holds.
        return adDataHolder.metaDataExtractor?.getData()
    }

    override fun onActivityAttached(activity: Activity?) {
        // The base handling runs first, then the event carries the activity, which may be null.
        super.onActivityAttached(activity)
        eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun onAdViewShown(view: Any?) {
        handleAdView(view)
    }

    override fun getPlayerView(view: Any?): Any? {
        // No separate player view is looked up for this format.
        return null
    }

    override fun extractJsonData(data: Any): JSONObject? {
        // Extractor data that is not a JSONObject yields null.
        return adDataHolder.metaDataExtractor?.getData() as? JSONObject
    }
}
