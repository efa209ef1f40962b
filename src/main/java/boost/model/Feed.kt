package boost.model

import gw.c_2

/**
 * Data class for boost feed.
 */
data class Feed(
    @c_2("name")
    val name: String?,
)
