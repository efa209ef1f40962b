package boost.model

import com.google.gson.annotations.SerializedName

/**
 * Data class for boost screen
 */
data class Screen(
    @SerializedName("name")
    val name: String?,
)
