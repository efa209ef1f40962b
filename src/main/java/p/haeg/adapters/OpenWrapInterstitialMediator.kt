/*
 * Adapter for an OpenWrap DFP interstitial. The companion builds the feature params, including the
 * clickable activity class, that are passed to the superclass constructor. The init block then
 * registers the ad network listener for the view and stores the provider's data. createAdHandler
 * later builds a BannerAdHandler with the INTERSTITIAL format.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class OpenWrapInterstitialMediator(adNetworkParams: AdNetworkParams) :
    BaseAdNetworkAdapter(
        adNetworkParams,
        buildMediatorParams(adNetworkParams),
        useCoroutineToNotify = false
    ) {

    fun resetState() {

    }

    override fun createAdHandler(adNetworkView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Returning early leaves any existing adHandler as it was.
        if (adNetworkView == null || mediatorExtraData == null) return
        // Only an AbstractAdDataProvider can feed the handler, so any other provider type means no
        // handler is created.
        val provider = adNetworkParams().adDataProvider() as? AbstractAdDataProvider ?: return
        adHandler = BannerAdHandler(
            adNetworkView,
            paramsHolder()?.featuresParams()?.clickableViewsClasses(),
            AdFormat.INTERSTITIAL,
            mediatorExtraData,
            provider,
            eventBus()
        )
    }

    companion object {
        /**
         * This runs while the superclass constructor arguments are evaluated, before the instance
         * exists. That is why it lives in the companion and reads only from adNetworkParams.
         */
        fun buildMediatorParams(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus(),
                    scope = adNetworkParams.coroutineScope(),
                    sdk = AdSdk.OPEN_WRAP_DFP,
                    clickableViewsClasses = listOf(
                        "com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity",
                    ),
                    format = AdFormat.INTERSTITIAL,
                    mediatorName = adNetworkParams.mediatorExtraData().mediatorSdk(),
                    mediatorVersion = adNetworkParams.mediatorExtraData().adUnitId(),
                    null
                )
            )
        }
    }

    /**
     * This runs after the superclass constructor, so the params holder built above is already in
     * place when the listener is registered.
     */
    init {
        resetState()
        registerAdNetworkListener(adNetworkParams.adNetworkView(), adNetworkParams.mediatorExtraData(), null, null)
        dataHolder.setData(adNetworkParams.adDataProvider()?.data())
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
    }

    override fun release() {
        super.release()
        resetState()
    }

}
