package boost.model

import com.google.gson.annotations.SerializedName

/**
 * Data class for boost content.
 */
data class Content(
    @SerializedName("id")
    val id: String?,
)
