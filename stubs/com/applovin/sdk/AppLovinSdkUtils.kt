// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkUtils (no registry serves the SDK): only its Size, the
// size a MaxAd reports. Called members only.
package com.applovin.sdk

object AppLovinSdkUtils {
    class Size(val width: Int, val height: Int) {
        companion object {
            @JvmField
            val ZERO = Size(0, 0)
        }
    }
}
