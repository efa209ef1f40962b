// Stand-in for Google Mobile Ads com.google.android.gms.ads.MobileAds, RequestConfiguration and the
// initialization status. Called members only; nothing is fetched.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * Initialization starts no mediation adapter and reports an empty adapter status map, whereas the
 * SDK reports the state of its adapters.
 */
object MobileAds {
    var isAppMuted = false
        private set
    var requestConfiguration: RequestConfiguration = RequestConfiguration.Builder().build()
        private set

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener? = null) {
        Handler(Looper.getMainLooper()).post { listener?.onInitializationComplete(InitializationStatus { emptyMap() }) }
    }

    @JvmStatic
    fun setAppMuted(muted: Boolean) {
        isAppMuted = muted
    }

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }
}

class RequestConfiguration private constructor(val testDeviceIds: List<String>) {
    class Builder {
        private var testDeviceIds: List<String> = emptyList()
        fun setTestDeviceIds(ids: List<String?>) = apply { testDeviceIds = ids.filterNotNull() }
        fun build() = RequestConfiguration(testDeviceIds)
    }
}
