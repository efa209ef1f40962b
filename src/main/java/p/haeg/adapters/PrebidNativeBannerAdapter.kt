/*
 * Verifies Prebid native banners without ever making verification wait. The constructor creates an
 * ExoPlayerAdapter for diagnostics and then processes the ad result. handleVerificationData wraps
 * the view in PrebidAdViewWrapper and builds a PrebidAdData session typed NATIVE_BANNER_AD.
 * notifyAdViewReady posts ON_AD_PLAYER_DATA_READY only once after construction or after reset.
 * reset releases the diagnostics adapter and arms that event again.
 */
package p.haeg.adapters

import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.atomic.AtomicBoolean

class PrebidNativeBannerAdapter(
    adNetworkParams: AdNetworkParams
) : AbstractVerifiedAd(
    adNetworkParams,
    createParams(adNetworkParams),
    false
) {
    /**
     * The status is fixed, so nothing in this class ever makes verification wait.
     */
    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    private var diagnostics: ExoPlayerAdapter? = null
    /**
     * Declared above the init block, so this and diagnostics are initialised before init assigns
     * diagnostics and processAdResult runs.
     */
    private val sentFlag = AtomicBoolean(false)

    companion object {
        // The display activity list is empty, and no ExoPlayer preference or cache path is passed.
        private fun createParams(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            return AdNetworkParamsHolder(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.coroutineScope,
                    AdSdk.PREBID,
                    listOf(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    AdConfig(
                        PlayerParams(
                            AdSdk.PREBID,
                            AdFormat.BANNER,
                            AdMarkupType.VAST,
                            adNetworkParams.coroutineScope,
                            AdObjectType.UNCACHEABLE,
                        )
                    )
                )
            )
        }
    }

    init {
        diagnostics = ExoPlayerAdapter(
            eventBus = eventBus,
            params = PlayerParams(
                AdSdk.PREBID,
                AdFormat.BANNER,
                AdMarkupType.VAST,
                adNetworkParams.coroutineScope,
                AdObjectType.UNCACHEABLE
            )
        )
        processAdResult(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun handleVerificationData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // The metadata extractor is hard-cast, so any type other than PrebidAdResponse throws
        // ClassCastException.
        adSession = PrebidAdData(
            PrebidAdViewWrapper(adView),
            null,
            adNetworkParams.metaDataExtractor as PrebidAdResponse,
            mediatorExtraData,
            AdFormatType.NATIVE_BANNER_AD,
            eventBus
        )
    }

    override fun notifyAdViewReady(adView: Any?) {
        // Only the first call after construction or reset posts the event; later calls return
        // here.
        if (sentFlag.get()) return
        sentFlag.set(true)
        adNetworkParams.eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, adView)
    }

    override fun reset() {
        super.reset()
        diagnostics?.release()
        // Once released, diagnostics stays null, because reset does not recreate it.
        diagnostics = null
        // Re-arms notifyAdViewReady so the next ad view posts the event again.
        sentFlag.set(false)
    }

}
