package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import org.prebid.mobile.core.BuildConfig

class PrebidAdapter : AdapterVersionBase() {

    override val adSdk: AdSdk = AdSdk.PREBID
    /**
     * The version comes from BuildConfig.VERSION and is re-read on every access.
     */
    override val sdkVersionKey: String
        get() = AdapterRegistry.getVersionFromField(BuildConfig::class.java, "VERSION")

    /**
     * Availability is checked on the same BuildConfig class the version is read from.
     */
    override fun isSupported(): Boolean = ClassCheckUtils.isSdkAvailable("org.prebid.mobile.core.BuildConfig")

}
