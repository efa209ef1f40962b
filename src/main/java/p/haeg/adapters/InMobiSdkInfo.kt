package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.inmobi.sdk.InMobiSdk

internal class InMobiSdkInfo : SdkInfo() {
    override fun getAdSdk(): AdSdk = AdSdk.INMOBI
    override fun getSdkVersionKey(): String = InMobiSdk.getVersion()
    /**
     * Checked by name so a missing InMobi SDK reports unsupported.
     */
    override fun isSupported(): Boolean = "com.inmobi.sdk.InMobiSdk".isClassPresent()
}
