package boost.model

import com.google.gson.annotations.SerializedName

/**
 * Data class for boost feed.
 */
data class Feed(
    @SerializedName("name")
    val name: String?,
)
