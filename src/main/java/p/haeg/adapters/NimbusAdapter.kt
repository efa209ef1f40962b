package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class NimbusAdapter : AdapterVersionBase() {

    override val adSdk: AdSdk = AdSdk.NIMBUS
    /**
     * The version is read again on every access, not cached.
     */
    override val sdkVersionKey: String
        get() = AdapterRegistry.getVersionFromField(ro.a_2::class.java, "version")

    /**
     * Support depends only on com.adsbynimbus.Nimbus being found at runtime.
     */
    override fun isSupported(): Boolean = ClassCheckUtils.isSdkAvailable("com.adsbynimbus.Nimbus")

}
