package boost.model

import gw.c_2

/**
 * Data class for boost content.
 */
data class Content(
    @c_2("id")
    val id: String?,
)
