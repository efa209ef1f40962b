// Stand-in for AppLovin MAX com.applovin.sdk.AppLovinSdk and its settings; no registry serves the SDK.
// Called members only; nothing is fetched.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor() {
    val settings = AppLovinSdkSettings()

    companion object {
        /** The stand-in's own version mark; not a version of the real SDK. */
        const val VERSION = "0.0.0-standin"

        private val instance = AppLovinSdk()

        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk = instance
    }
}

class AppLovinSdkSettings {
    var isMuted = false
    private val extras = HashMap<String, String?>()

    fun setExtraParameter(key: String, value: String?) {
        extras[key] = value
    }
}
