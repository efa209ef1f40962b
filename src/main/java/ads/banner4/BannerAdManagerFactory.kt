/*
 * Builds a BannerAdManager whose size config reads the two SdkSettings flags at the moment create
 * is called.
 */
package ads.banner4

import android.app.Activity
import ads.SdkSettings
import com.miteza.base_ad.MiteZaBannerAd
import prebid.BannerSizeConfig

object BannerAdManagerFactory {
    @JvmStatic
    fun create(activity: Activity, miteZaAd: MiteZaBannerAd): BannerAdManager {
        return BannerAdManager(
            activity, miteZaAd,
            BannerSizeConfig(SdkSettings.geoEdgeEnabled, SdkSettings.showBlockedAd)
        )
    }
}
