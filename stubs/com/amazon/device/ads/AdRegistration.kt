// Stand-in for Amazon APS (com.amazon.device.ads.AdRegistration, MRAIDPolicy): the SDK's registration with the
// app key, and the switches the app sets; it keeps what was set and fetches nothing.
package com.amazon.device.ads

import android.content.Context

enum class MRAIDPolicy {
    AUTO_DETECT,
    CUSTOM,
    NONE,
}

class AdRegistration private constructor(val appKey: String) {

    companion object {
        private var instance: AdRegistration? = null
        private var loggingEnabled = false
        private var testing = false
        private var geoLocation = false
        private var mraidPolicy = MRAIDPolicy.AUTO_DETECT
        private var mraidVersions: Array<String> = emptyArray()

        /**
         * The context is ignored and nothing is set up here, whereas APS initializes its SDK with
         * it.
         */
        @JvmStatic
        fun getInstance(appKey: String, context: Context): AdRegistration =
            instance ?: AdRegistration(appKey).also { instance = it }

        @JvmStatic
        fun isInitialized(): Boolean = instance != null

        /**
         * The flag is only stored and nothing here reads it, while APS then writes its logs.
         */
        @JvmStatic
        fun enableLogging(enable: Boolean) {
            loggingEnabled = enable
        }

        @JvmStatic
        fun enableTesting(enable: Boolean) {
            testing = enable
        }

        @JvmStatic
        fun useGeoLocation(enable: Boolean) {
            geoLocation = enable
        }

        @JvmStatic
        fun setMRAIDPolicy(policy: MRAIDPolicy) {
            mraidPolicy = policy
        }

        @JvmStatic
        fun setMRAIDSupportedVersions(versions: Array<String>) {
            mraidVersions = versions
        }
    }
}
