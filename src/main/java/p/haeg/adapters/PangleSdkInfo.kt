package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.bytedance.sdk.openadsdk.BuildConfig

class PangleSdkInfo : AdapterVersionBase() {

    override val adSdk: AdSdk = AdSdk.PANGLE

    override val sdkVersionKey: String
        get() = AdapterRegistry.FieldReader.getVersionFromField(
            BuildConfig::class.java, "VERSION_NAME"
        )

    /**
     * sdkVersionKey references BuildConfig directly, so read it only when this is true.
     */
    override val isSupported: Boolean
        get() = ClassUtils.classExists("com.bytedance.sdk.openadsdk.BuildConfig")
}
