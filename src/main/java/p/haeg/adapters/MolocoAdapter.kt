/*
 * Describes the Moloco SDK adapter: its version comes from a BuildConfig field, and it counts as
 * supported only when that class is present.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.moloco.sdk.BuildConfig

class MolocoAdapter : AdapterVersionBase() {
    override fun getAdSdk(): AdSdk = AdSdk.MOLOCO

    override fun getSdkVersionKey(): String {
        return AdapterRegistry.getVersionFromField(BuildConfig::class.java, "SDK_VERSION_NAME")
    }

    override fun isSupported(): Boolean {
        return ClassUtils.isClassAvailable("com.moloco.sdk.BuildConfig")
    }
}
