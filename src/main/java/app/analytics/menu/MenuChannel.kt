package app.analytics.menu

import com.google.gson.annotations.SerializedName

/** The channel opened from the menu, sent as {"name": …} in [MenuProperties]. */
data class MenuChannel(
    @SerializedName("name")
    val name: String
)
