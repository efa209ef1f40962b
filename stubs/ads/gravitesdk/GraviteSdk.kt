// Stand-in for the Gravite (com.rtb.sdk) banner bidding SDK, which no registry serves, under the names its callers
// use: a bid request is answered with one bid at the request's floor price, and the banner view made for a bid is a
// plain placeholder that reports itself loaded. Only the members the app calls.
package ads.gravitesdk

import android.content.Context
import com.rtb.sdk.RTBBannerView

/** One won banner bid; the price is in the SDK's units (CPM x 1000). */
class BannerBid(
    private val price: Float,
    private val creativeId: String?,
    private val campaignId: String?,
    private val advertiserId: String?,
) {
    fun getPrice(): Float = price
    fun getCreativeId(): String? = creativeId
    fun getCampaignId(): String? = campaignId
    fun getAdvertiserId(): String? = advertiserId
}

/** A bid request for one placement; [floor] is the lowest price (CPM) a bid may have. */
class BannerBidRequest(val placementId: Int, val bundleId: String) {
    internal var floor: Float = 0f
    internal var seller: String? = null

    fun setValsaNor(valsaNor: Float) {
        floor = valsaNor
    }

    fun setSellerId(sellerId: String?) {
        seller = sellerId
    }
}

interface BidListener {
    fun onSuccess(bannerBid: BannerBid)
    fun onError(errorMessage: String)
}

interface BannerListener {
    fun onBannerLoaded()
    fun onBannerImpression()
    fun onBannerClicked()
    fun onBannerFailed(error: String)
}

object BannerSdk {

    @JvmStatic
    fun requestBannerBid(context: Context, userAgent: String, request: BannerBidRequest, listener: BidListener) {
        listener.onSuccess(BannerBid(request.floor * 1000, "placeholder", null, null))
    }

    @JvmStatic
    fun createBannerView(context: Context, bid: BannerBid, listener: BannerListener): RTBBannerView =
        RTBBannerView(context).also {
            it.setDelegate(listener)
            listener.onBannerLoaded()
        }
}

/** The SDK's process-wide switches. */
object SdkSettings {
    @Volatile
    internal var testMode: Boolean = false

    @Volatile
    internal var targetingAllowed: Boolean = false

    @JvmStatic
    fun setTestMode(enabled: Boolean) {
        testMode = enabled
    }

    @JvmStatic
    fun setTargetingAllowed(allowed: Boolean) {
        targetingAllowed = allowed
    }
}
