package mobi.garlavel.data.entity_new

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached post: its id and everything else the feed shows of it.
 */
@Entity
data class GarlaVelEntity(
    @PrimaryKey val id: String,
    @Embedded val garlaVelInfo: GarlaVelInfo,
)
