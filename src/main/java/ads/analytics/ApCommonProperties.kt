package ads.analytics

import com.google.gson.annotations.SerializedName

/**
 * Common properties for AP Tapped/Viewed/View Failed/Loaded/Load Failed events.
 */
data class ApCommonProperties(
    @SerializedName("partner") val partner: Partner,
    @SerializedName("ad") val ad: AdLoadResult? = null,
)
