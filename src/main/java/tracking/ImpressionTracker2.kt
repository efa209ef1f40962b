package tracking

import ads.nativead.model.NativeAdInfo
import app.logging.PrivacyLogger
import com.miteza.impression.MiteZaRevenueData
import com.miteza.native_ad.AdFormat
import impressions.ImpressionListener

/**
 * Counts the mediation's own impressions of an ad (by its tracking id) with what it earned, for revenue
 * reports. Each tracking id counts once.
 */
object ImpressionTracker2 {
    private val tracked = LinkedHashMap<String, MiteZaRevenueData?>()

    @Volatile
    private var listener: ImpressionListener? = null

    /** The one listener told of each new impression; a later call replaces it. */
    @JvmStatic
    fun setListener(listener: ImpressionListener?) {
        this.listener = listener
    }

    @JvmStatic
    fun trackImpression(trackingId: String, bundle: NativeAdInfo?, revenueData: MiteZaRevenueData?, format: AdFormat) {
        synchronized(tracked) {
            if (tracked.containsKey(trackingId)) return
            tracked[trackingId] = revenueData
        }
        PrivacyLogger.logger.tag("AdsTagGeneral").log("impression $format $trackingId ${bundle?.toStringReport()}")
        listener?.onImpression(trackingId, bundle, revenueData, format)
    }

    @JvmStatic
    fun isTracked(trackingId: String): Boolean = synchronized(tracked) { trackingId in tracked }
}
