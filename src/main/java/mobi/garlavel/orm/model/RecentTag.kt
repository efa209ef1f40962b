package mobi.garlavel.orm.model

import java.util.Date

/**
 * A tag the user put on a post lately, with when; the tag editor offers the recent ones first.
 */
data class RecentTag(
    val tag: String,
    val timestamp: Date,
)
