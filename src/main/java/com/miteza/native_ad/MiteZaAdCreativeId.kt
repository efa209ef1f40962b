/*
 * Holds creative identifiers for one native ad. The placement, position and source type getters
 * return the stored value and fall back to the NativeAdInfo default when it is null. Revenue per
 * view has no such fallback.
 */
package com.miteza.native_ad

import ads.nativead.model.NativeAdInfo

internal class MiteZaAdCreativeId : NativeAdInfo {

    private var dspCreativeId: String? = null
    private var revenuePerView: Double? = null

    private var nativeAdSourceType: String? = null
    private var nativeAdPlacement: String? = null
    private var nativeAdPosition: Int? = null

    override fun getNativeAdPlacement(): String? {
        return nativeAdPlacement ?: super.getNativeAdPlacement()
    }

    override fun getNativeAdPosition(): Int? {
        return nativeAdPosition ?: super.getNativeAdPosition()
    }

    override fun getNativeAdSourceType(): String {
        return nativeAdSourceType ?: super.getNativeAdSourceType()
    }

    override fun getRevenuePerView(): Double? {
        return this.revenuePerView
    }

    /**
     * Reports only the DSP creative id; an unset id prints as null.
     */
    override fun toStringReport(): String {
        return "DSPCreativeId=$dspCreativeId"
    }
}
