package mobi.garlavel.analytics.inner.json.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * The ad an inner stats ad event is about (attempt, request, view, tap, loss …). Each report fills
 * only what it knows, so every field but the type may be null and is then left out of the JSON.
 * [adType] is the placement kind: "banner", "native", "interstitial", "rewarded", "app_open" ….
 */
data class Ad(
    @c_2("type") val adType: String? = null,
    @c_2("tier") val tier: String? = null,
    @c_2("success") val success: Boolean? = null,
    @c_2("took_ms") val tookMs: Long? = null,
    @c_2("fallback") val fallback: Boolean? = null,
    @c_2("id") val adId: String? = null,
    @c_2("bid") val bid: String? = null,
    @c_2("error") val error: String? = null,
    @c_2("placement") val placement: String? = null,
    @c_2("ad_unit") val adUnit: String? = null,
    @c_2("height") val height: String? = null,
    @c_2("layout_type") val layoutType: String? = null,
    @c_2("position") val position: Int? = null,
    @c_2("terminated") val terminated: String? = null,
    @c_2("is_nurl") val isNurl: Boolean? = null,
    @c_2("is_burl") val isBurl: Boolean? = null,
    @c_2("xml") val xml: String? = null,
    @c_2("reason") val reason: String? = null,
    @c_2("status") val status: String? = null,
)
