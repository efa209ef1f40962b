/*
 * Keeps the most recent ad for each of three slots (native, banner, fullscreen), chosen by the
 * ad's type string, and hands it back either as the object or as Gson JSON. A newer ad of the same
 * slot replaces the older one. The JSON getters return null while their slot is still empty.
 */
package app.analytics4

import javax.inject.Inject
import com.google.gson.Gson
import mobi.garlavel.analytics.inner.json.models.Ad

class AdsCache @Inject constructor(private val gson: Gson) {
    private var bannerAd: Ad? = null
    private var nativeAd: Ad? = null
    private var fullscreenAd: Ad? = null

    private val nativeTypes = listOf("native", "native_comments", "native_comments_bidding")
    private val bannerTypes = listOf("banner", "banner_bidding")
    private val fullscreenTypes = listOf("interstitial", "rewarded", "app_open")

    fun getBannerAd() = bannerAd

    fun getBannerAdJson(): String? {
        return bannerAd?.let { gson.toJson(it) }
    }

    fun getNativeAdJson(): String? {
        return nativeAd?.let { gson.toJson(it) }
    }

    fun getFullscreenAdJson(): String? {
        return fullscreenAd?.let { gson.toJson(it) }
    }

    fun getNativeAd() = nativeAd

    /**
     * Types are matched exactly against the lists above, so an ad whose type is in none of them is
     * dropped without changing any slot.
     */
    fun cacheAd(ad: Ad) {
        val type = ad.adType
        when {
            nativeTypes.contains(type) -> nativeAd = ad
            bannerTypes.contains(type) -> bannerAd = ad
            fullscreenTypes.contains(type) -> fullscreenAd = ad
        }
    }
}
