// Stand-in for AppLovin MAX com.applovin.sdk.AppLovinSdk and its settings; no registry serves the SDK.
// Called members only; nothing is fetched.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor() {
    val settings = AppLovinSdkSettings()

    /** True once [initialize] has run; the stand-in starts at once and never fails. */
    var isInitialized = false
        private set

    /** Told when the start is done, with the configuration the SDK started under. */
    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }

    fun initialize(configuration: AppLovinSdkInitializationConfiguration, listener: SdkInitializationListener?) {
        isInitialized = true
        listener?.onSdkInitialized(AppLovinSdkConfiguration(configuration))
    }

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
