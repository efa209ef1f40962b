package bidding

import android.content.Context

/**
 * @param context context
 * @param apiKey api key.
 * @param scaleRate rate that determines which percentage of device screen size ad will cover.
 * @param publisherId publisher id.
 * @param bidLifeTimeMillis bid life time in milliseconds
 * @param nativeAdData meta network specific data.
 * @param isMaxMediationEnabled enables MAX mediation.
 */
class NetworkConfig(
    val context: Context,
    val apiKey: String,
    val scaleRate: Double,
    val publisherId: String,
    val bidLifeTimeMillis: Long,
    val nativeAdData: MetaAdSettings?,
    val isMaxMediationEnabled: Boolean = false,
    val netPartners: String,
    val admobSettings: AdRequestExtras?,
    val vungleAppId: String?
)
