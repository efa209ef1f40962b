/*
 * Maps the same eight custom-event class names that BannerAdTypeMapper accepts to fully qualified
 * adapter class names. DtoWaterfallProvider calls this first and drops an entry when the result is
 * empty.
 */
package ads.bidding.banner

import app.logging.SoftAssertions

class BannerAdapterNameMapper {
    fun getAdapterName(customEvent: String): String {
        when (customEvent) {
            "GoogleAdmobBanner" -> return "co.milavia.bricks.ads.miteza.banner.AdMobGeneric"
            "GAMBanner" -> return "co.milavia.bricks.ads.miteza.banner.AdXBanner"
            "FyberBanner" -> return "co.milavia.bricks.ads.miteza.banner.InneractiveBanner"
            "ApplovinBanner" -> return "co.milavia.bricks.ads.miteza.banner.ApplovinBannerBidding"
            "ApplovinBannerV2" -> return "co.milavia.bricks.ads.miteza.banner.ApplovinBannerBiddingV2"
            "IronSourceBanner" -> return "co.milavia.bricks.ads.miteza.banner.IronSourceBannerBidding"
            "YandexBanner" -> return "com.miteza.mobileads.YandexBannerInHouseBidding"
            "MyTargetBanner" -> return "com.miteza.mobileads.MyTargetBannerInHouseBidding"
        }
        // An unmatched name is reported and answered with an empty string rather than null, so
        // callers must test for emptiness.
        SoftAssertions.fail("can't find adapterName for class name = $customEvent")
        return ""
    }
}
