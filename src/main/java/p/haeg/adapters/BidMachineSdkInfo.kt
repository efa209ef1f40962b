/*
 * Describes the BidMachine SDK: its version comes from the BidMachine class's VERSION field, and
 * it counts as supported only when that class is loadable.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import io.bidmachine.BidMachine

internal class BidMachineSdkInfo : AdapterVersionBase() {
    private val sdk: AdSdk = AdSdk.BID_MACHINE

    override fun getAdSdk(): AdSdk = sdk
    override fun getSdkVersionKey(): String = AdapterRegistry.getVersionFromField(
        BidMachine::class.java,
        "VERSION"
    )

    override fun isSupported(): Boolean {
        return ClassUtils.isClassAvailable("io.bidmachine.BidMachine")
    }
}
