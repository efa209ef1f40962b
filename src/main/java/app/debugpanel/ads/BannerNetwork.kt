/*
 * Banner test networks, each with a title that forms its "Test mode" pref key and its flag-map
 * key, and a set of test ad units.
 */
package app.debugpanel.ads

enum class BannerNetwork(val title: String, private val adUnits: Set<TestAdUnit>) {
    INNERACTIVE_BANNER("Inneractive banner", setOf(TestAdUnit.INNERACTIVE_TEST_BANNER)),
    AMAZON_BIDDING_BANNER("Amazon bidding banner", setOf(TestAdUnit.AMAZON_BIDDING_BANNER)),
    APPODEAL_BIDDING_BANNER("Appodeal bidding banner", setOf()),
}
