/*
 * Gson maps its single feature string to and from the JSON key feature.
 */
package app.premium3

import com.google.gson.annotations.SerializedName

data class Premium(
    @SerializedName("feature") val feature: String
)
