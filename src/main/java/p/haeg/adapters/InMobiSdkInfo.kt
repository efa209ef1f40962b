/*
 * Reports the InMobi SDK identity and its runtime version, and checks whether its main class is
 * loadable.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.inmobi.sdk.InMobiSdk

internal class InMobiSdkInfo : AdapterVersionBase() {
    override fun getAdSdk(): AdSdk = AdSdk.INMOBI
    override fun getSdkVersionKey(): String = InMobiSdk.getVersion()
    override fun isSupported(): Boolean = ClassUtils.isClassAvailable("com.inmobi.sdk.InMobiSdk")
}
