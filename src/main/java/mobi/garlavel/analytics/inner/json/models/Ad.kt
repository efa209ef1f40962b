package mobi.garlavel.analytics.inner.json.models

import com.google.gson.annotations.SerializedName

/**
 * The ad an inner stats ad event is about (attempt, request, view, tap, loss …). Each report fills
 * only what it knows, so every field but the type may be null and is then left out of the JSON.
 * [adType] is the placement kind: "banner", "native", "interstitial", "rewarded", "app_open" ….
 */
data class Ad(
    @SerializedName("type") val adType: String? = null,
    @SerializedName("tier") val tier: String? = null,
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("took_ms") val tookMs: Long? = null,
    @SerializedName("fallback") val fallback: Boolean? = null,
    @SerializedName("id") val adId: String? = null,
    @SerializedName("bid") val bid: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("placement") val placement: String? = null,
    @SerializedName("ad_unit") val adUnit: String? = null,
    @SerializedName("height") val height: String? = null,
    @SerializedName("layout_type") val layoutType: String? = null,
    @SerializedName("position") val position: Int? = null,
    @SerializedName("terminated") val terminated: String? = null,
    @SerializedName("is_nurl") val isNurl: Boolean? = null,
    @SerializedName("is_burl") val isBurl: Boolean? = null,
    @SerializedName("xml") val xml: String? = null,
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("status") val status: String? = null,
)
