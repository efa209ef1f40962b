// Stand-in for the BidMachine SDK's io.bidmachine.AdRequest (no registry serves the SDK): one auction request. Nothing
// is fetched: request() answers on the main thread with a placeholder auction result priced at the highest floor (or
// 0.10 USD CPM without floors), or with BMError.NoFill when the SDK was not started (BidMachine.initialize).
package io.bidmachine

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError

abstract class AdRequest<Self : AdRequest<Self, Params, Listener>, Params, Listener> protected constructor(
    private val placementId: String?,
    private val priceFloorParams: PriceFloorParams?,
    val targetingParams: TargetingParams?,
    private val listener: AdRequestListener<Self>?,
) {
    var auctionResult: AuctionResult? = null
        private set

    /** A placeholder result does not run out, so a request never expires here. */
    val isExpired: Boolean
        get() = false

    interface AdRequestListener<T> {
        fun onRequestSuccess(request: T, result: AuctionResult)
        fun onRequestFailed(request: T, error: BMError)
        fun onRequestExpired(request: T)
    }

    @Suppress("UNCHECKED_CAST")
    fun request(context: Context) {
        val self = this as Self
        Handler(Looper.getMainLooper()).post {
            if (!BidMachine.isInitialized()) {
                listener?.onRequestFailed(self, BMError.NoFill)
                return@post
            }
            val price = priceFloorParams?.priceFloors?.maxOrNull() ?: 0.10
            val result = AuctionResult(
                creativeId = "standin-creative",
                cid = "standin-campaign",
                demandSource = "standin",
                price = price,
                placementId = placementId,
            )
            auctionResult = result
            listener?.onRequestSuccess(self, result)
        }
    }

    abstract class Builder<Self : AdRequest<Self, *, *>> {
        protected var placementId: String? = null
        protected var priceFloorParams: PriceFloorParams? = null
        protected var targetingParams: TargetingParams? = null
        protected var listener: AdRequestListener<Self>? = null

        fun setPlacementId(id: String?) = apply { placementId = id }

        fun setPriceFloorParams(params: PriceFloorParams?) = apply { priceFloorParams = params }

        fun setTargetingParams(params: TargetingParams?) = apply { targetingParams = params }

        fun setListener(listener: AdRequestListener<Self>?) = apply { this.listener = listener }

        abstract fun build(): Self
    }
}
