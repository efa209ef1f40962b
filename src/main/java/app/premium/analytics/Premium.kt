/*
 * Gson payload carrying a premium feature name under the key feature.
 */
package app.premium.analytics

import com.google.gson.annotations.SerializedName

data class Premium(
    @SerializedName("feature")
    val feature: String?,
)
