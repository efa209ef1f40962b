package app.premium.analytics

import com.google.gson.annotations.SerializedName as c_2

/**
 * FeatureDescriptionTracker always passes a non-null name from its fixed list.
 */
data class Premium(
    @c_2("feature")
    val feature: String?,
)
