/*
 * Callbacks for a bidding round, from onBidStart to onBidEnd, with per-adapter ready, failed and
 * detached events; logFailed may omit the adapter, and BiddingType tags each ad format.
 */
package ads.bidding6

import ads.loader.AdInfo2

interface BiddingEventListener {
    enum class BiddingType(val tag: String) {
        BANNER("BannerBidding"),
        NATIVE("NativeBidding"),
        INTERSTITIAL("InterstitialBidding")
    }

    fun onBidStart()

    fun setKeywords(keywords: String?)

    fun logFailed(adapter: AdInfo2? = null, errorMessage: String?)

    fun onAdapterReady(adapter: AdInfo2)

    fun onBidEnd()

    fun onAdapterDetached(adapter: AdInfo2)
}
