package impressions

import ads.nativead.model.NativeAdInfo
import com.miteza.impression.MiteZaRevenueData
import com.miteza.native_ad.AdFormat

/**
 * Hears each impression the mediation layer counts (once per tracking id), with what it earned;
 * the app's revenue reporting registers one through ImpressionTracker2.setListener.
 */
fun interface ImpressionListener {
    fun onImpression(trackingId: String, bundle: NativeAdInfo?, revenueData: MiteZaRevenueData?, format: AdFormat)
}
