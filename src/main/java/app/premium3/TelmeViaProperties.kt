package app.premium3

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both parts default to null, so either may be left out when constructing.
 */
data class TelmeViaProperties(
    @c_2("premium") val premium: Premium? = null,
    @c_2("custom") val custom: CustomBadge? = null
)
