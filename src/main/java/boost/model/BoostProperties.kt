package boost.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every section defaults to null, so any of them may be absent.
 */
data class BoostProperties(
    @c_2("content")
    val content: Content? = null,
    @c_2("feed")
    val feed: Feed? = null,
    @c_2("screen")
    val screen: Screen? = null,
    @c_2("boost")
    val boost: Boost? = null,
)
