package boost.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Data class for boost content.
 */
data class Content(
    @c_2("id")
    val id: String?,
)
