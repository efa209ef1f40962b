package boost.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Data class for boost feed.
 */
data class Feed(
    @c_2("name")
    val name: String?,
)
