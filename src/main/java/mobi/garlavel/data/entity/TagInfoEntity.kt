package mobi.garlavel.data.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import mobi.garlavel.data.entity_new.Paging2

/**
 * The paging state of one stored tag feed, kept apart from its tags so the next page can be asked
 * for after a restart.
 */
@Entity
data class TagInfoEntity(
    @PrimaryKey val feedId: String,
    @Embedded val paging: Paging2
)
