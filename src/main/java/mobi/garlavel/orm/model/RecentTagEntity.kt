package mobi.garlavel.orm.model

import java.util.Date

/**
 * The stored row of a [RecentTag]: one per tag text, the last use's time beside it.
 */
data class RecentTagEntity(
    val tag: String,
    val timestamp: Date,
)
