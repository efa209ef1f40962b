package co.`2`

import ads.nativead.model.NativeAdInfo

class GoogleNativeAdCreativeId(
	private val nativeAdSourceType: String?,
	private val revenue: Double? = null,
	private val placement: String? = null,
	private val position: Int? = null
) : NativeAdInfo {

	/**
	 * Each override falls back to the NativeAdInfo default when its constructor value is null.
	 */
	override fun getNativeAdPlacement(): String? {
		return placement ?: super.getNativeAdPlacement()
	}

	override fun getNativeAdPosition(): Int? {
		return position ?: super.getNativeAdPosition()
	}

	override fun getNativeAdSourceType(): String {
		return nativeAdSourceType ?: super.getNativeAdSourceType()
	}

	/**
	 * This creative id never provides report text.
	 */
	override fun toStringReport(): String? {
		return null
	}

	override fun getRevenuePerView(): Double? {
		return revenue
	}
}
