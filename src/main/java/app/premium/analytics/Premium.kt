package app.premium.analytics

import gw.c_2

/**
 * FeatureDescriptionTracker always passes a non-null name from its fixed list.
 */
data class Premium(
    @c_2("feature")
    val feature: String?,
)
