package p.haeg.adapters

import com.applovin.mediation.MaxAd
import java.lang.ref.WeakReference

/**
 * Reads an AppLovin MAX ad's creative: the creative id MAX reports. MAX gives no landing or media URL for a
 * full-screen ad, so those stay null; tracking starts at the first display.
 */
class AppLovinMetaDataExtractor : MetaDataExtractor<MaxAd> {
    private var ad: WeakReference<Any?>? = null

    private var trackingStartedAt = 0L

    fun setAd(ad: WeakReference<Any?>) {
        this.ad = ad
    }

    fun getCreativeId(): String? = (ad?.get() as? MaxAd)?.creativeId

    fun getLandingUrl(): String? = null

    fun getVideoUrl(): String? = null

    /** The network serving a MAX ad decides what it shows; the adapter cannot tell, so it is UNKNOWN. */
    fun getContentType(): AdContentType = AdContentType.UNKNOWN

    fun startTracking() {
        if (trackingStartedAt == 0L) trackingStartedAt = System.currentTimeMillis()
    }

    fun clear() {
        ad = null
        trackingStartedAt = 0L
    }
}
