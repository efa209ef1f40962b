/*
 * Reports AppLovin as the ad SDK, takes its version key from AppLovinSdk.VERSION, and counts as
 * supported only when the AppLovinSdk class can be found at run time.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.applovin.sdk.AppLovinSdk

internal class AppLovinSdkInfo : AdapterVersionBase() {

    private val adSdk: AdSdk = AdSdk.APPLOVIN

    override fun getAdSdk(): AdSdk {
        return adSdk
    }

    override fun getSdkVersionKey(): String {
        return version
    }

    public override fun isSupported(): Boolean {
        return ClassUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk")
    }

    companion object {
        /**
         * Read on each access rather than stored, so AppLovinSdk is touched only when the version
         * is requested.
         */
        val version: String
            get() {
                return AppLovinSdk.VERSION
            }
    }
}
