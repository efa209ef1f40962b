// Stand-in for AppLovin MAX com.applovin.sdk.AppLovinSdkInitializationConfiguration and AppLovinSdkConfiguration (no
// registry serves the SDK): what the app starts the SDK with (key, mediation provider, targeting segments), kept as
// given; called members only.
package com.applovin.sdk

import android.content.Context
import com.applovin.mediation.MaxSegmentCollection

class AppLovinSdkInitializationConfiguration private constructor(
    val sdkKey: String?,
    val mediationProvider: String?,
    val segmentCollection: MaxSegmentCollection?,
) {
    class Builder internal constructor(private val sdkKey: String?) {
        private var mediationProvider: String? = null
        private var segmentCollection: MaxSegmentCollection? = null

        fun setMediationProvider(provider: String?) = apply { mediationProvider = provider }

        fun setSegmentCollection(segments: MaxSegmentCollection?) = apply { segmentCollection = segments }

        fun build() = AppLovinSdkInitializationConfiguration(sdkKey, mediationProvider, segmentCollection)
    }

    companion object {
        @JvmStatic
        fun builder(sdkKey: String?, context: Context) = Builder(sdkKey)
    }
}

/** The configuration the SDK reports it started under. */
class AppLovinSdkConfiguration(val initializationConfiguration: AppLovinSdkInitializationConfiguration)
