/*
 * Carries one bid's exact revenue and identifiers as NativeAdInfo and formats them into an
 * ampersand-joined report string.
 */
package ads.sdk

import ads.nativead.model.NativeAdInfo

internal class RevenueBid(override val revenuePerView: Double, private val dspName: String?, private val campaignId: String?, override val adCreativeId: String?) : NativeAdInfo {
    override val revenuePrecisionType: String get() = "exact"

    override fun toStringReport(): String {
        // A null or empty DSP name leaves the first field empty, so the report starts with an
        // ampersand, e.g. "&CreativeId=c1&CampaignId=null".
        val dsp = if (dspName.isNullOrEmpty()) "" else "DspName=$dspName"
        val creative = "CreativeId=$adCreativeId"
        val camp = "CampaignId=$campaignId"
        return "$dsp&$creative&$camp"
    }

    override fun toStringReportWithBidId(): String {
        return toStringReport() + "&" + this.adBidId
    }

}
