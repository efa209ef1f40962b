// Stand-in for the InMobi SDK's com.inmobi.sdk.InMobiSdk (no registry serves the SDK): getVersion(), which the
// verification SDK's registry reads (the value marks the stand-in; it is not a version of the real SDK), and the key of
// the GDPR consent flag.
package com.inmobi.sdk

object InMobiSdk {
    const val IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available"

    @JvmStatic
    fun getVersion(): String = "0.0.0-standin"
}
