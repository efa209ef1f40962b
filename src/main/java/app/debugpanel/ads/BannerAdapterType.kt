/*
 * Maps each debug-panel banner key to the single TargetedAdLoader class it selects.
 * BannerAdapterFilter looks up the stored key here and compares a loader's exact class against the
 * result.
 */
package app.debugpanel.ads

import ads.loader.TargetedAdLoader
import gravite.GraviteBannerBidAdapter
import brarero.NimbusBannerBrareRoAdapter
import brarero.adapters.AmazonBannerBidAdapter
import brarero.adapters.AppodealBannerBidAdapter
import brarero.adapters.PrebidBannerAdapter
import brarero.adapters.SmaatoBannerBidAdapter

enum class BannerAdapterType(
    val adapterClass: Class<out TargetedAdLoader<*>>,
    val key: String
) {
    Amazon(AmazonBannerBidAdapter::class.java, "AmazonBannerDebugPanel"),
    Prebid(PrebidBannerAdapter::class.java, "PrebidBannerDebugPanel"),
    Smaato(SmaatoBannerBidAdapter::class.java, "SmaatoBannerDebugPanel"),
    Nimbus(NimbusBannerBrareRoAdapter::class.java, "NimbusBannerDebugPanel"),
    Appodeal(AppodealBannerBidAdapter::class.java, "AppodealBannerDebugPanel"),
    Gravite(GraviteBannerBidAdapter::class.java, "GraviteBannerDebugPanel");

    companion object {
        /**
         * Scans entries for an exact, case-sensitive key match; an empty or unknown key returns
         * null.
         */
        fun findByKey(key: String): BannerAdapterType? {
            return entries.find { it.key == key }
        }
    }
}
