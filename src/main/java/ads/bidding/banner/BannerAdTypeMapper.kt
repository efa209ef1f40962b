/*
 * Maps a custom-event class name to its BidderNetwork by exact, case-sensitive match on eight
 * names; any other name is reported through SoftAssertions and yields BidderNetwork.Unknown
 * instead of throwing.
 */
package ads.bidding.banner

import ads.bidding9.BidderNetwork
import app.logging.SoftAssertions

class BannerAdTypeMapper {
    fun getBannerAdType(className: String): BidderNetwork {
        when (className) {
            "GoogleAdmobBanner" -> return BidderNetwork.AdMob
            "GAMBanner" -> return BidderNetwork.AdX
            "FyberBanner" -> return BidderNetwork.Inneractive
            "ApplovinBanner" -> return BidderNetwork.Applovin
            "IronSourceBanner" -> return BidderNetwork.IronSource
            "YandexBanner" -> return BidderNetwork.Yandex
            "MyTargetBanner" -> return BidderNetwork.MyTarget
            "ApplovinBannerV2" -> return BidderNetwork.ApplovinV2
        }
        // Reached only when no branch matched, because every branch returns directly.
        SoftAssertions.fail("can't find bannerAdType for class name = $className")
        return BidderNetwork.Unknown
    }
}
