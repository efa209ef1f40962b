// Stand-in for Meta's bidding kit com.facebook.biddingkit.facebook.bidder.FacebookBidder (the kit is not served by any
// registry): asks Audience Network for one bid. Nothing is fetched: the answer comes on the main thread with one
// placeholder bid of 10 cents for the placement and format, or a failure when the app id, placement id or bidder token
// is empty.
package com.facebook.biddingkit.facebook.bidder

import android.os.Handler
import android.os.Looper
import com.facebook.biddingkit.bidders.BidResponseCallback
import com.facebook.biddingkit.gen.BidWithNotification
import com.facebook.biddingkit.gen.FacebookAdBidFormat

class FacebookBidder private constructor(
    private val appId: String,
    private val placementId: String,
    private val format: FacebookAdBidFormat,
    private val bidderToken: String?,
    private val testMode: Boolean,
) {

    fun retrieveBidWithNotificationCompleted(callback: BidResponseCallback) {
        Handler(Looper.getMainLooper()).post {
            if (appId.isEmpty() || placementId.isEmpty() || bidderToken.isNullOrEmpty()) {
                callback.handleBidResponseFailure("No bid: missing app id, placement id or bidder token")
            } else {
                callback.handleBidResponse(
                    BidWithNotification(placementId, 10.0, "standin:$format:$placementId" + if (testMode) ":test" else "")
                )
            }
        }
    }

    class Builder(
        private val appId: String,
        private val placementId: String,
        private val format: FacebookAdBidFormat,
        private val bidderToken: String?,
    ) {
        private var testMode = false

        fun setTestMode(testMode: Boolean) = apply { this.testMode = testMode }

        fun buildWithNotifier() = FacebookBidder(appId, placementId, format, bidderToken, testMode)
    }
}
