package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class MaxAwareAdapter(
    private val adNetworkParams: AdNetworkParams
) : AdNetworkBase() {

    /**
     * For MAX, the resolved ad unit is kept as the params' adUnitId; the ad object is returned
     * unchanged, as for other SDKs.
     */
    override fun resolveNetworkObject(): Any? {
        return when (getAdNetworkParams().networkConfig.sdk) {
            AdSdk.MAX -> applyMaxWorkaround()
            else -> getAdNetworkParams().adObject
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createBidResponse(): BidResponse {
        return BidResponseBuilder().build(getAdNetworkParams())
    }

    override fun getEmptyResult(): Nothing? {
        return null
    }

    private fun applyMaxWorkaround(): Any? {
        adNetworkParams.adUnitId = MaxAdUnitResolver.resolveAdUnitId(adNetworkParams.adObject)
        return adNetworkParams.adObject
    }
}
