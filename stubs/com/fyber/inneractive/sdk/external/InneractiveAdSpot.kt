// Stand-in for Fyber (DT Exchange) com.fyber.inneractive.sdk.external.{InneractiveAdSpotManager, InneractiveAdSpot,
// InneractiveAdRequest} (no registry serves the SDK). Ads load nothing: a request answers on the main thread with
// NO_FILL, unless a test has set [InneractiveAdSpotManager.testCreative] and the SDK was initialized; the spot is
// then ready and its unit controller shows that text as the creative. Called members only; nothing is fetched.
package com.fyber.inneractive.sdk.external

import android.os.Handler
import android.os.Looper

class InneractiveAdSpotManager private constructor() {
    fun createSpot(): InneractiveAdSpot = InneractiveAdSpot()

    companion object {
        private val instance = InneractiveAdSpotManager()

        /** The creative's text every request answers with; null (no fill) unless a test sets it. */
        @JvmStatic
        var testCreative: String? = null

        @JvmStatic
        fun get(): InneractiveAdSpotManager = instance
    }
}

class InneractiveAdRequest(val spotId: String)

class InneractiveAdSpot internal constructor() {

    interface RequestListener {
        fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot)
        fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot, errorCode: InneractiveErrorCode)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var requestListener: RequestListener? = null
    private var controller: InneractiveAdViewUnitController? = null
    private var destroyed = false

    /** The creative's text once a request has filled. */
    internal var creative: String? = null
        private set

    val isReady: Boolean get() = creative != null && !destroyed

    fun addUnitController(controller: InneractiveAdViewUnitController) {
        this.controller = controller
        controller.adSpot = this
    }

    fun setRequestListener(listener: RequestListener?) {
        requestListener = listener
    }

    fun requestAd(request: InneractiveAdRequest) {
        handler.post {
            if (destroyed) return@post
            val text = InneractiveAdSpotManager.testCreative
            when {
                request.spotId.isEmpty() -> requestListener?.onInneractiveFailedAdRequest(this, InneractiveErrorCode.INVALID_INPUT)
                !InneractiveAdManager.wasInitialized() -> requestListener?.onInneractiveFailedAdRequest(this, InneractiveErrorCode.SDK_INTERNAL_ERROR)
                text == null -> requestListener?.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL)
                else -> {
                    creative = text
                    requestListener?.onInneractiveSuccessfulAdRequest(this)
                }
            }
        }
    }

    fun destroy() {
        destroyed = true
        creative = null
        requestListener = null
        handler.removeCallbacksAndMessages(null)
    }
}
