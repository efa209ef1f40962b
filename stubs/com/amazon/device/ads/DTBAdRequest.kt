// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdRequest): one bid request. Nothing is fetched: a request for a
// slot answers on the main thread with a placeholder bid for that slot; a request without a size or slot, or one
// made before AdRegistration.getInstance, answers NO_FILL.
package com.amazon.device.ads

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicInteger

class DTBAdRequest(private val networkInfo: DTBAdNetworkInfo) {

    private val sizes = mutableListOf<DTBAdSize>()
    private val customTargets = mutableMapOf<String, String>()

    fun setSizes(vararg adSizes: DTBAdSize) {
        sizes.clear()
        sizes.addAll(adSizes)
    }

    fun putCustomTarget(key: String, value: String) {
        customTargets[key] = value
    }

    fun loadAd(callback: DTBAdCallback) {
        val size = sizes.firstOrNull()
        Handler(Looper.getMainLooper()).post {
            if (size == null || size.slotUUID.isEmpty() || !AdRegistration.isInitialized()) {
                callback.onFailure(AdError(AdError.ErrorCode.NO_FILL, "no fill"))
            } else {
                callback.onSuccess(DTBAdResponse(size, "standin${bids.incrementAndGet()}"))
            }
        }
    }

    private companion object {
        val bids = AtomicInteger()
    }
}
