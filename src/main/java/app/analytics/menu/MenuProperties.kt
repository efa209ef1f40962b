package app.analytics.menu

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null so each event fills only what applies.
 */
data class MenuProperties(
    @c_2("channel")
    val channel: MenuChannel? = null,
    @c_2("screen")
    val screen: MenuScreen? = null
)
