package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class MaxAwareAdapter(
    private val adNetworkParams: AdNetworkParams
) : AdNetworkBase() {

    /**
     * For MAX, the resolved ad unit overwrites adObject in the shared params, so later readers see
     * the resolved value. Other SDKs get it unchanged.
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
        adNetworkParams.adObject = MaxAdUnitResolver.resolveAdUnitId(adNetworkParams.adObject)
        return adNetworkParams.adObject
    }
}
