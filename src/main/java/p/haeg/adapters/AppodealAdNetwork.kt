/*
 * Appodeal adapter version info, supported only when the Appodeal SDK class is on the classpath.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class AppodealAdNetwork : AdapterVersionBase() {
    override fun getAdSdk(): AdSdk = sdk
    private val sdk = AdSdk.APPODEAL
    override fun getSdkVersionKey(): String = "0"
    override fun isSupported(): Boolean {
        return ClassUtils.isClassAvailable("com.appodeal.ads.Appodeal")
    }
}
