package mobi.garlavel.data.entity_new

/**
 * One cached post: its id and everything else the feed shows of it.
 */
data class GarlaVelEntity(
    val id: String,
    val garlaVelInfo: GarlaVelInfo,
)
