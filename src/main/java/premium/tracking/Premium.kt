/*
 * Premium part of a paywall analytics payload, holding the feature and subscription strings.
 */
package premium.tracking

import com.google.gson.annotations.SerializedName

data class Premium(
    @SerializedName("feature") val feature: String?,
    @SerializedName("subscription") val subscription: String?
)
