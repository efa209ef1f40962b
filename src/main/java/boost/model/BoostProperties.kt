/*
 * Gson model for the optional boost payload sections; a section absent from the JSON stays null.
 */
package boost.model

import com.google.gson.annotations.SerializedName

data class BoostProperties(
    @SerializedName("content")
    val content: Content? = null,
    @SerializedName("feed")
    val feed: Feed? = null,
    @SerializedName("screen")
    val screen: Screen? = null,
    @SerializedName("boost")
    val boost: Boost? = null,
)
