// Stand-in for Meta's bidding kit com.facebook.biddingkit.gen.FacebookAdBidFormat (the kit is not served by any
// registry): the ad format a bid is asked for.
package com.facebook.biddingkit.gen

enum class FacebookAdBidFormat {
    BANNER_320_50,
    BANNER_HEIGHT_50,
    BANNER_HEIGHT_90,
    BANNER_HEIGHT_250,
    INTERSTITIAL,
    NATIVE,
    REWARDED_VIDEO,
}
