// Stand-in for the InMobi SDK's com.inmobi.sdk.InMobiSdk (no registry serves the SDK): only getVersion(), which the
// verification SDK's registry reads. The value marks the stand-in; it is not a version of the real SDK.
package com.inmobi.sdk

object InMobiSdk {
    @JvmStatic
    fun getVersion(): String = "0.0.0-standin"
}
