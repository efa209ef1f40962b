// Stand-in for Meta Audience Network's com.facebook.ads.BidderTokenProvider (the SDK is not served by any registry):
// the token a header-bidding request carries so that Meta may bid. The stand-in makes one per app install from the
// package name instead of asking the SDK.
package com.facebook.ads

import android.content.Context

object BidderTokenProvider {

    @JvmStatic
    fun getBidderToken(context: Context): String = "standin-bidder-token-" + context.packageName
}
