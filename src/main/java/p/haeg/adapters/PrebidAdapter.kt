/*
 * Identifies the Prebid SDK, reads its version from the VERSION field of Prebid's BuildConfig, and
 * counts as supported only when that class is available.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import org.prebid.mobile.core.BuildConfig

class PrebidAdapter : AdapterVersionBase() {

    override fun getAdSdk(): AdSdk = AdSdk.PREBID
    override fun getSdkVersionKey(): String =
        AdapterRegistry.getVersionFromField(BuildConfig::class.java, "VERSION")

    override fun isSupported(): Boolean = ClassUtils.isClassAvailable("org.prebid.mobile.core.BuildConfig")

}
