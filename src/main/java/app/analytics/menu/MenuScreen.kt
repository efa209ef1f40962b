package app.analytics.menu

import com.google.gson.annotations.SerializedName as c_2

/** The screen a menu event happened on, sent as {"name": …} in [MenuProperties]. */
data class MenuScreen(
    @c_2("name")
    val name: String
)
