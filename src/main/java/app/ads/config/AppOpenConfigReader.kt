/*
 * Passes through the ad unit id and timeout of the injected AppOpenOnStartConfig. Unlike the Admob
 * reader, neither method can be overridden.
 */
package app.ads.config

import javax.inject.Inject
import app.ad.appopen.AppOpenOnStartConfig

internal class AppOpenConfigReader @Inject constructor(
    private val appOpenSeparatedActivityConfig: AppOpenOnStartConfig
) {

    fun getConfigValue(): String {
        return appOpenSeparatedActivityConfig.adUnitId
    }

    fun getConfigTimeout(): Long {
        return appOpenSeparatedActivityConfig.timeoutAfter
    }
}
