/*
 * Screen part of a paywall analytics payload. Only name is required, and the other fields default
 * to null.
 */
package premium.tracking

import com.google.gson.annotations.SerializedName

data class Screen(
    @SerializedName("name") val name: String,
    @SerializedName("offer_id") val offerId: String? = null,
    @SerializedName("load_time") val loadTime: Long? = null,
    @SerializedName("has_subscriptions") val hasSubscriptions: Boolean? = null
)
