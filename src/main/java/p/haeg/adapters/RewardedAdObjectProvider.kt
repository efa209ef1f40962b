/*
 * Gives rewarded-ad access to an ad object, an event listener and a view, based on the mediator in
 * the network params. It has no ad view.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class RewardedAdObjectProvider(
    adNetworkParams: AdNetworkParams
) : AdNetworkBase() {

    override val networkParams: AdNetworkParams = adNetworkParams

    override val eventListener: AdEventListener
        get() = AdEventListenerBuilder().build(networkParams)

    override val adObjectOrNull: Any?
        get() = when (networkParams.mediatorExtraData.mediatorSdk) {
            // For these five mediators the raw object is passed through
            // `VungleAdLoader.loadBaseAd`; other mediators get `adObject` unchanged.
            AdSdk.GAM,
            AdSdk.MAX,
            AdSdk.ADMOB,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> {
                VungleAdLoader.loadBaseAd(
                    networkParams.adObject,
                    AdFormat.REWARDED,
                    AdObjectType.VUNGLE_REWARDED_OBJECT
                )
            }
            else -> networkParams.adObject
        }

    override val adViewOrNull: Void?
        get() = null
}
