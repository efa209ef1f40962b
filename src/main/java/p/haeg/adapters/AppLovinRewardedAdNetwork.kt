/*
 * Adapts AppLovin rewarded ads that are reached through a mediating SDK. It builds the rewarded
 * handler from the stored params and chooses which object stands for the AppLovin SDK according to
 * the mediator. For AdMob, GAM, AdMost and Gravite it prefers a mediation adapter object taken
 * from the ad view, and falls back to the AppLovin SDK singleton for the app context. IronSource
 * gets null, and any other mediator gets the ad view itself.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.applovin.sdk.AppLovinSdk
import com.google.ads.mediation.applovin.AppLovinMediationAdapter

class AppLovinRewardedAdNetwork(
    private val adNetworkParams: AdNetworkParams
) : AdNetworkBase() {

    override fun createRewardedHandler(): AdNetworkAdapter {
        return ApplovinRewardedHandlerFactory().create(adNetworkParams)
    }

    override fun resolveSdkInstance(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> resolveAppLovinInstance()
            AdSdk.IRONSOURCE -> resolveIronSourceInstance()
            else -> adNetworkParams.adView
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    /**
     * This network exposes no ad view of its own, so callers always receive null.
     */
    override fun getAdViewOrNull() = null

    private fun resolveAppLovinInstance(): Any? {
        // The reflective lookup is attempted only when the adapter class name matches and the
        // mediation adapter class is on the classpath.
        return if (adNetworkParams.adapterClassName.contains("AppLovinMediationAdapter") && ClassUtils.isClassPresent(
                "com.google.ads.mediation.applovin.AppLovinMediationAdapter"
            )
        ) {
            AdObjectFactory.createAdObjectOfClass(
                AppLovinMediationAdapter::class.java,
                adNetworkParams.adView,
                7
            )
        } else if (ClassUtils.isClassPresent("com.applovin.sdk.AppLovinSdk") && MibeFen.getContext() != null) {
            AppLovinSdk.getInstance(MibeFen.getContext())
        } else {
            null
        }
    }

    private fun resolveIronSourceInstance(): Any? {
        return if (adNetworkParams.adapterClassName.contains("")) {
            null
        } else {
            null
        }
    }
}
