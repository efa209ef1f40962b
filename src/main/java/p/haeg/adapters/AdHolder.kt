/*
 * Declares the per-ad contract that each network adapter fills in: who served the ad, its unit,
 * placement, size and format, what its creative is and links to, and the calls that start and end
 * following it.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

/** What the engine reads off a followed ad through its network's adapter. */
interface AdHolder {
    fun getMetaDataExtractor(): MetaDataExtractor<*>?
    fun getAdNetwork(): AdSdk
    fun getMediationSdk(): AdSdk
    fun getAdUnitId(): String?
    fun getPlacementId(): String?
    fun getAdSize(): AdSize2
    fun getFormatType(): AdFormatType?
    fun getContentType(): AdContentType
    /**
     * The listener is untyped and may be null, so each implementation decides what it reads the
     * creative id from.
     */
    fun getCreativeId(listener: Any?): String?
    fun getClickUrl(): String?
    fun getLandingUrl(): String?
    fun getVideoUrl(): String?
    fun getImageUrl(): String?
    fun onAdLoaded(ad: Any?)
    fun startTracking()
    fun destroy()
}
