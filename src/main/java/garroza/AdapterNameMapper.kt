/*
 * Translates a custom-event class name from the waterfall config into a fully qualified adapter
 * class name by exact match against seven fixed keys. These are the same keys NativeAdTypeMapper
 * uses, so a name known to one is known to the other.
 */
package garroza

import app.logging.SoftAssertions
import javax.inject.Inject

class AdapterNameMapper @Inject constructor()
{
    // After reporting, an unknown event returns an empty string. GarroZaDtoMapper treats
    // that as no adapter and drops the entry.
    fun toAdapterName(customEvent: String): String
    {
        // Matching is exact and case-sensitive, so "ApplovinNative" and "ApplovinNativeMediation"
        // are separate keys with separate adapters.
        return when (customEvent)
        {
            "MyTargetNative" -> "com.miteza.native_ad.MyTargetNativeInHouseAd"
            "GoogleAdmobNative" -> "co.milavia.bricks.ads.miteza.nativeads.GoogleNativeAd"
            "ApplovinNativeMediation" -> "co.milavia.bricks.ads.miteza.nativead.ApplovinNativeMediationAd"
            "ApplovinNative" -> "co.milavia.bricks.ads.miteza.nativead.ApplovinNativeAd"
            "IronSourceNativeMediation" -> "co.milavia.bricks.ads.miteza.nativead.IronSourceNativeBidding"
            "YandexNative" -> "com.miteza.native_ad.YandexNativeInHouseBidding"
            "FyberMRECNative" -> "co.milavia.bricks.ads.miteza.nativeads.InneractiveNativeMRECAd"
            else ->
            {
                // Reports the unmapped name before falling back.
                SoftAssertions.fail("can't find adapterName for class name = $customEvent")
                ""
            }
        }
    }
}
