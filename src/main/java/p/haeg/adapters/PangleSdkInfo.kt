/*
 * Reports Pangle as the adapter's SDK, reads its version from the Pangle BuildConfig VERSION_NAME
 * field, and counts as supported only when that class is present.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.bytedance.sdk.openadsdk.BuildConfig

class PangleSdkInfo : AdapterVersionBase() {

    override fun getAdSdk(): AdSdk = AdSdk.PANGLE

    override fun getSdkVersionKey(): String =
        AdapterRegistry.getVersionFromField(
            BuildConfig::class.java, "VERSION_NAME"
        )

    override fun isSupported(): Boolean =
        ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.BuildConfig")
}
