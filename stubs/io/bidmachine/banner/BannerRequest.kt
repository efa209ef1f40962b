// Stand-in for the BidMachine SDK's io.bidmachine.banner.BannerRequest and BannerSize (no registry serves the SDK): a
// banner auction request of one size (see io.bidmachine.AdRequest). Called members only.
package io.bidmachine.banner

import io.bidmachine.AdRequest
import io.bidmachine.PriceFloorParams
import io.bidmachine.TargetingParams

enum class BannerSize(val width: Int, val height: Int) {
    Size_320x50(320, 50),
    Size_300x250(300, 250),
    Size_728x90(728, 90),
}

class BannerRequest private constructor(
    val size: BannerSize?,
    placementId: String?,
    priceFloorParams: PriceFloorParams?,
    targetingParams: TargetingParams?,
    listener: AdRequestListener<BannerRequest>?,
) : AdRequest<BannerRequest, Any, AdRequest.AdRequestListener<BannerRequest>>(
    placementId, priceFloorParams, targetingParams, listener,
) {

    class Builder : AdRequest.Builder<BannerRequest>() {
        private var size: BannerSize? = null

        fun setSize(size: BannerSize) = apply { this.size = size }

        override fun build() = BannerRequest(size, placementId, priceFloorParams, targetingParams, listener)
    }
}
