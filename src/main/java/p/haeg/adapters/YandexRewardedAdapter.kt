/*
 * Sets up Yandex rewarded ads. YandexFactory builds an AdNetworkParamsHolder with Yandex's
 * AdActivity name and a PlayerViewAdapter audio-track config, and YandexRewardedAdapter hands it
 * to AbstractVerifiedAd. On construction the adapter reads the Yandex rewarded config from the
 * registry and then processes the mediator's ad object. It reads the config again after
 * onDestroyAd and builds a YandexAdData session once a view and extractor exist. Verification
 * status is always DO_NOT_WAIT.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.adapters.coroutines.AdSettings2

internal object YandexFactory {

    fun buildRequest(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {

        val playerConfig = buildPlayerConfig(
            adNetworkParams = adNetworkParams
        )

        val featuresParams = FeaturesParams(
            eventBus = adNetworkParams.eventBus,
            adContext = adNetworkParams.adContext,
            adSdk = AdSdk.YANDEX,
            displayActivityClassNameList = listOf("com.yandex.mobile.ads.common.AdActivity"),
            adFormat = AdFormat.REWARDED,
            networkType = adNetworkParams.mediatorExtraData.mediatorSdk,
            placementId = adNetworkParams.mediatorExtraData.adUnitId,
            audioTrackPlayerConfig = playerConfig
        )

        return AdNetworkParamsHolder(featuresParams)
    }

    private fun buildPlayerConfig(adNetworkParams: AdNetworkParams): PlayerViewAdapter {

        // No poller config is given here, and the preference key reuses the DataRef's name so it
        // matches ref.
        return PlayerViewAdapter(
            PlayerParams(
                adSdk = AdSdk.YANDEX,
                adFormat = AdFormat.REWARDED,
                dataFormat = AdMarkupType.VAST,
                requestClient = adNetworkParams.adContext,
                ref = DataRef.YANDEX_REWARDED_AUDIO_TRACK,
                extractorDispatcher = AdSettings2.playerExtractorDispatcher,
                callbackDispatcher = AdSettings2.callbackDispatcher,
                sharedPrefKey = DataRef.YANDEX_REWARDED_AUDIO_TRACK.name,
                configOwner = PlayerConfigOwner.AD
            )
        )
    }
}

internal class YandexRewardedAdapter(
    adNetworkParams: AdNetworkParams
) : AbstractVerifiedAd(
    adNetworkParams = adNetworkParams,
    paramsHolder = YandexFactory.buildRequest(
        adNetworkParams = adNetworkParams),
    isVideoAd = false
) {

    /**
     * Null when the registry has no YandexRewardedConfig, because the read uses a safe cast.
     */
    private var yandexConfig: YandexRewardedConfig? = null

    override fun handleVerificationData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Both the view and mediator data are required; otherwise adSession is left unchanged.
        if (adView == null || mediatorExtraData == null) return
        @Suppress("UNCHECKED_CAST")
        val metaDataExtractor = getAdDataHolder().getMetaDataExtractor<Any>() as? AbstractAdDataProvider<Any>
        if (metaDataExtractor != null) {
            adSession = YandexAdData(
                adData = adView,
                displayActivityClassNameList = adNetworkParamsHolder?.features?.displayActivityClassNameList,
                adFormat = AdFormat.REWARDED,
                mediatorExtraData = mediatorExtraData,
                metaDataExtractor = metaDataExtractor,
                eventBus = eventBus
            )
        }
    }

    init {
        // The config is loaded before the ad object is processed, so yandexConfig is set by then.
        loadYandexConfig()
        processAdResult(
            adObject = adNetworkParams.adObject,
            mediatorExtraData = adNetworkParams.mediatorExtraData,
            adSource = null
        )

    }

    override fun bindView(adView: Any?) {
        attachView(adView)
    }

    override fun onActivityAttached(activity: Activity?) {
        super.onActivityAttached(activity)
        // Unlike a plain post, nothing is sent when the activity is null.
        activity?.let { activityNonNull ->
            eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, activityNonNull)
        }
    }

    override fun onDestroyAd() {
        super.onDestroyAd()
        // After the superclass teardown, the config is read again from the registry.
        loadYandexConfig()
    }

    private fun loadYandexConfig() {
        yandexConfig = AdSdkRegistry.getInstance().getConfig(
            AdSdk.YANDEX, AdFormat.REWARDED
        ) as? YandexRewardedConfig
    }

    override fun getVerificationStatus(): VerificationStatus {
        // Returned unconditionally, whatever the ad's state.
        return VerificationStatus.DO_NOT_WAIT
    }
}
