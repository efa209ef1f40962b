/*
 * Native test networks listed by AdsDebugPanelManager. Each title forms both its "Test mode
 * <title>" pref key and its key in the flags map.
 */
package app.debugpanel.ads

enum class NativeNetwork(val title: String, private val adUnits: Set<TestAdUnit>) {
    FACEBOOK_BIDDING_NATIVE("Facebook bidding native", setOf(TestAdUnit.FACEBOOK_BIDDING_NATIVE)),
    INNERACTIVE_MREC_STATIC_NATIVE("Inneractive MREC static native", setOf(TestAdUnit.INNERACTIVE_STATIC_TEST_MREC)),
    INNERACTIVE_MREC_VIDEO_NATIVE("Inneractive MREC video native", setOf(TestAdUnit.INNERACTIVE_VIDEO_TEST_MREC)),
    AMAZON_MREC_BIDDING_NATIVE("Amazon MREC bidding native", setOf(TestAdUnit.AMAZON_BIDDING_MREC)),
    AMAZON_VAST_BIDDING_NATIVE("Amazon VAST bidding native", setOf(TestAdUnit.AMAZON_BIDDING_VAST)),
    /**
     * The two Appodeal entries carry empty test ad unit sets.
     */
    APPODEAL_BIDDING_NATIVE("Appodeal bidding native", setOf()),
    APPODEAL_MREC_BIDDING_NATIVE("Appodeal MREC bidding native", setOf()),
}
