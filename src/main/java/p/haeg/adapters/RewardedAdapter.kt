/*
 * Supplies the Yandex rewarded parts that AdNetworkBase asks for. The presenter comes from
 * YandexAdNetworkFactory, and there is no fallback. When the mediator is ADMOB, GAM, MAX, ADMOST
 * or GRAVITE, the Yandex RewardedAd is pulled out of the mediator's ad object using reflection
 * config; for any other mediator the ad object is used as given.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.rewarded.RewardedAd

class RewardedAdapter(
    private val adNetworkParams: AdNetworkParams,
) : AdNetworkBase() {

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createPresenter(): AdNetworkAdapter {
        return YandexAdNetworkFactory().createAdNetwork(adNetworkParams)
    }

    override fun loadFallback(): Nothing? {
        return null
    }

    override fun getAdObject(): Any? {
        val actualMediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk
        return when (actualMediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                resolveRewardedAd()
            }

            else -> adNetworkParams.adObject
        }
    }

    fun resolveRewardedAd(): Any? {
        // When the Yandex class is absent, the listed mediators get null rather than the raw ad
        // object.
        if (!ClassUtils.isPresent("com.yandex.mobile.ads.rewarded.RewardedAd")) {
            return null
        }
        val config = AdSdkRegistry.instance.config(AdSdk.YANDEX, AdFormat.REWARDED) as YandexRewardedConfig
        val rewardedAd = AdObjectFactory.create(
            AdObjectType.YANDEX_REWARDED_OBJECT,
            RewardedAd::class.java,
            adNetworkParams.adObject,
            config.rewardedAdField.md
        )
        // Falls back to the raw ad object when no RewardedAd could be extracted.
        return rewardedAd ?: adNetworkParams.adObject
    }

}
