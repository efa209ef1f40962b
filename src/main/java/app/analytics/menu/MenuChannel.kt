package app.analytics.menu

import com.google.gson.annotations.SerializedName as c_2

/** The channel opened from the menu, sent as {"name": …} in [MenuProperties]. */
data class MenuChannel(
    @c_2("name")
    val name: String
)
