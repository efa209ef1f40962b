/*
 * Bundles an ad's type, tier name, creative info and data with a banner instance; only the
 * instance is exposed through getAd.
 */
package app.adstate

import com.common.models.AdData
import com.miteza.adapter.BaseBannerAd
import ads.nativead.model.NativeAdInfo

class AdRecord(
    private val adType: String?,
    private val tierName: String?,
    val adCreativeIdBundle: NativeAdInfo?,
    val adData: AdData?,
    private val adInstance: BaseBannerAd?
) {
    fun getAd(): BaseBannerAd? {
        return adInstance
    }
}
