package app.premium.analytics

import com.google.gson.annotations.SerializedName as c_2

/**
 * premium defaults to null, so an instance built without arguments carries no feature data.
 */
data class VelvoNixProperties(
    @c_2("premium")
    val premium: Premium? = null
)
