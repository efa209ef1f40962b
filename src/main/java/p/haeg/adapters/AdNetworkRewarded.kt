/*
 * Gives AdNetworkBase the Mintegral rewarded ad object, a MintegralRewardedLoader and no ad view.
 * The mediator SDK picks the route. GAM and ADMOB look up one of two Mintegral AdMob adapter
 * classes. MAX, ADMOST and GRAVITE use MBBidRewardVideoHandler with the Mintegral rewarded config.
 * MESON uses MBBidRewardVideoHandler by class alone. Any other mediator gets
 * adNetworkParams.adObject back unchanged. Each creator first checks its class by name and returns
 * null when that class is absent.
 */
package p.haeg.adapters

import android.app.Activity
import android.app.Application
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.ads.mediation.mintegral.mediation.MintegralRewardedAd
import com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter
import com.mbridge.msdk.out.MBBidRewardVideoHandler

class AdNetworkRewarded(override val adNetworkParams: AdNetworkParams) : AdNetworkBase() {

    override fun loadAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.GAM, AdSdk.ADMOB -> createAdmobRewarded()
            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> createMintegralMaxRewarded()
            AdSdk.MESON -> createMintegralRewarded()
            else -> adNetworkParams.adObject
        }
    }

    override fun createAdLoader(): MintegralRewardedLoader {
        return MintegralRewardedLoader(adNetworkParams)
    }

    override fun createAdView() = null

    fun createAdmobRewarded(): Any? {
        // The newer adapter class is tried first, so when both classes are present it wins over
        // MintegralRewardedAd.
        val isAdmobNewAdapter = ClassUtils.isClassAvailable("com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter")

        return when {
            isAdmobNewAdapter -> {
                AdObjectFactory.getAdObjectWithClasses(
                    AdObjectType.MINTEGRAL_ADMOB_REWARDED_OBJECT,
                    AdmobNewRewardVideoAdapter::class.java,
                    adNetworkParams.adObject,
                    arrayOf<Class<*>>(
                        Activity::class.java,
                        Application::class.java,
                    ),
                    9,
                )
            }
            // This is the same call as the branch above, with MintegralRewardedAd as the target
            // class; the result is null when neither class exists.
            ClassUtils.isClassAvailable("com.google.ads.mediation.mintegral.mediation.MintegralRewardedAd") -> {
                AdObjectFactory.getAdObjectWithClasses(
                    AdObjectType.MINTEGRAL_ADMOB_REWARDED_OBJECT,
                    MintegralRewardedAd::class.java,
                    adNetworkParams.adObject,
                    arrayOf<Class<*>>(
                        Activity::class.java,
                        Application::class.java,
                    ),
                    9,
                )
            }
            else -> null
        }
    }

    fun createMintegralMaxRewarded(): Any? {
        return if (ClassUtils.isClassAvailable("com.mbridge.msdk.out.MBBidRewardVideoHandler")) {
            val config = AdSdkRegistry.getInstance().getConfig(AdSdk.MINTEGRAL, AdFormat.REWARDED)
            // Requires a MintegralRewardedConfig in the registry; any other value makes this cast
            // throw.
            val mintegralConfig = config as MintegralRewardedConfig
            AdObjectFactory.getAdObject(
                AdObjectType.MINTEGRAL_MAX_REWARDED_OBJECT,
                MBBidRewardVideoHandler::class.java,
                adNetworkParams.adObject,
                mintegralConfig.adConfig.md,
            )
        } else null
    }

    fun createMintegralRewarded(): Any? {
        return if (ClassUtils.isClassAvailable("com.mbridge.msdk.out.MBBidRewardVideoHandler")) {
            // Unlike the MAX route, this uses no config or AdObjectType: the handler is looked up
            // by class, with 3 as the last argument.
            AdObjectFactory.getAdObjectByClass(
                MBBidRewardVideoHandler::class.java,
                adNetworkParams.adObject,
                3,
            )
        } else null
    }
}
