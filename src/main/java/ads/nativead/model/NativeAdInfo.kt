/*
 * Revenue and bid details for ad reports. Only revenuePerView and toStringReport must be
 * implemented; every other member has a default of null, false, "native" or "publisher defined".
 */
package ads.nativead.model

interface NativeAdInfo {
    val nativeAdSourceType: String
        get() = "native"

    val revenuePerView: Double?
    val grossRevenuePerView: Double?
        get() = null

    val adBidId: String?
        get() = null

    val isNurlExist: Boolean?
        get() = null

    val isBurlExist: Boolean?
        get() = null

    val nativeAdPlacement: String?
        get() = null

    val nativeAdPosition: Int?
        get() = null

    val adCreativeId: String?
        get() = null

    val revenuePrecisionType: String
        get() = "publisher defined"

    fun hasUnsupportedPrecision(): Boolean = false

    fun toStringReport(): String?
    fun toStringReportWithBidId(): String? = null

    companion object
}
