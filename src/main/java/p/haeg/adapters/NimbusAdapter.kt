/*
 * Identifies the Nimbus SDK, takes its version from the Nimbus class's "version" field, and counts
 * as supported only if that class is available.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class NimbusAdapter : AdapterVersionBase() {

    override fun getAdSdk(): AdSdk = AdSdk.NIMBUS
    override fun getSdkVersionKey(): String =
        AdapterRegistry.getVersionFromField(com.adsbynimbus.Nimbus::class.java, "version")

    override fun isSupported(): Boolean = ClassUtils.isClassAvailable("com.adsbynimbus.Nimbus")

}
