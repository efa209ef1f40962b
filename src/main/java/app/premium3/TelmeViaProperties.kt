/*
 * Event properties for Gson; either part defaults to null when not given.
 */
package app.premium3

import com.google.gson.annotations.SerializedName

data class TelmeViaProperties(
    @SerializedName("premium") val premium: Premium? = null,
    @SerializedName("custom") val custom: CustomBadge? = null
)
