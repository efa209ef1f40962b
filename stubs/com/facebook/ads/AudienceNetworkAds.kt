// Stand-in for Meta Audience Network's com.facebook.ads.AudienceNetworkAds (the SDK is not served by any registry):
// start-up, which succeeds at once and is remembered in memory. Called members only; nothing is fetched.
package com.facebook.ads

import android.content.Context

object AudienceNetworkAds {
    private var initialized = false

    @JvmStatic
    fun isInitialized(context: Context): Boolean = initialized

    @JvmStatic
    fun buildInitSettings(context: Context) = InitSettingsBuilder()

    fun interface InitListener {
        fun onInitialized(result: InitResult)
    }

    class InitResult(val isSuccess: Boolean, val message: String)

    class InitSettingsBuilder internal constructor() {
        private var listener: InitListener? = null

        fun withInitListener(listener: InitListener) = apply { this.listener = listener }

        fun initialize() {
            initialized = true
            listener?.onInitialized(InitResult(true, "Initialized"))
        }
    }
}
