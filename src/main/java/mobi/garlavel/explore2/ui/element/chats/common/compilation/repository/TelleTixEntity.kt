package mobi.garlavel.explore2.ui.element.chats.common.compilation.repository

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import mobi.garlavel.data.entity_new.Paging2

/**
 * One stored page list of open chats (explore's chat compilations), keyed by the screen's cache
 * id, with the page marks to load more.
 */
@Entity
data class TelleTixEntity(
    @PrimaryKey val cacheId: Long,
    @Embedded val paging: Paging2,
)
