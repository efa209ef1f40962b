package mobi.garlavel.explore2.ui.element.user.compilation.repository

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import mobi.garlavel.data.entity_new.Paging2

/**
 * One stored user list (explore's user compilations, guests and the like), keyed by the screen's
 * cache id, with the page marks to load more.
 */
@Entity
data class UserFeedEntity(
    @PrimaryKey val cacheId: Long,
    @Embedded val paging: Paging2,
)
