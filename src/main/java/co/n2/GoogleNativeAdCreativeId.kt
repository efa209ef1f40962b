/*
 * Exposes a Google native ad's revenue, placement, position and source type. NativeAdInfo defaults
 * are used when placement, position or source type is null, and no string report is produced.
 */
package co.n2

import ads.nativead.model.NativeAdInfo

class GoogleNativeAdCreativeId(
	nativeAdSourceType: String?,
	private val revenue: Double? = null,
	private val placement: String? = null,
	private val position: Int? = null
) : NativeAdInfo {

	override val nativeAdPlacement: String?
		get() = placement ?: super.nativeAdPlacement

	override val nativeAdPosition: Int?
		get() = position ?: super.nativeAdPosition

	/**
	 * Resolved once at construction, while placement and position fall back on each read.
	 */
	override val nativeAdSourceType: String = nativeAdSourceType ?: super.nativeAdSourceType

	override fun toStringReport(): String? {
		return null
	}

	override val revenuePerView: Double?
		get() = revenue
}
