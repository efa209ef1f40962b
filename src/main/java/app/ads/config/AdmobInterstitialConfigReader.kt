/*
 * Exposes the ad unit id and timeout of the injected AdmobInterstitialConfig through open methods,
 * so a subclass can override either value.
 */
package app.ads.config

import javax.inject.Inject
import app.ad.admob.AdmobInterstitialConfig

internal open class AdmobInterstitialConfigReader @Inject constructor(
    private val admobInterstitialSeparatedActivityConfig: AdmobInterstitialConfig
) {

    open fun getConfigValue(): String {
        return admobInterstitialSeparatedActivityConfig.adUnitId
    }

    open fun getConfigTimeout(): Long {
        return admobInterstitialSeparatedActivityConfig.timeoutAfter
    }

}
