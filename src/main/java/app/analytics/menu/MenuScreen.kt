package app.analytics.menu

import com.google.gson.annotations.SerializedName

/** The screen a menu event happened on, sent as {"name": …} in [MenuProperties]. */
data class MenuScreen(
    @SerializedName("name")
    val name: String
)
