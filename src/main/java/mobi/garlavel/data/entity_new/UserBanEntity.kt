package mobi.garlavel.data.entity_new

/**
 * One stored ban of a profile: its id, its end in seconds since the epoch and its kind.
 */
data class UserBanEntity(
    val id: String,
    val dateUntilSec: Long,
    val type: String?,
)
