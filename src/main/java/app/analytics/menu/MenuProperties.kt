/*
 * Gson payload for menu events, with each field optional and null by default.
 */
package app.analytics.menu

import com.google.gson.annotations.SerializedName

data class MenuProperties(
    @SerializedName("channel")
    val channel: MenuChannel? = null,
    @SerializedName("screen")
    val screen: MenuScreen? = null
)
