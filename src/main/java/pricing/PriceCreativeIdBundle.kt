package pricing

import ads.nativead.model.NativeAdInfo

/**
 * What is known of a creative when its network gives no creative id: only the price it was bought at.
 */
data class PriceCreativeIdBundle(override val revenuePerView: Double?) : NativeAdInfo {
    override fun toStringReport(): String = "price=$revenuePerView"
}
