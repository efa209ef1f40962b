/*
 * Event properties wrapper; Gson writes the Premium object under premium.
 */
package app.premium.analytics

import com.google.gson.annotations.SerializedName

data class VelvoNixProperties(
    @SerializedName("premium")
    val premium: Premium? = null
)
