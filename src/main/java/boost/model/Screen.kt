package boost.model

import gw.c_2

/**
 * Data class for boost screen
 */
data class Screen(
    @c_2("name")
    val name: String?,
)
