package boost.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Data class for boost screen
 */
data class Screen(
    @c_2("name")
    val name: String?,
)
