package mobi.garlavel.explore2.ui.element.chats.common.compilation.repository

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.TypeConverters
import mobi.garlavel.messenger2.cache.ChatServiceMessageChangesConverter
import mobi.garlavel.messenger2.cache.entities.ChatEntity

/**
 * One stored chat of a [TelleTixEntity] list: the chat's name and the list's cache id make the
 * key, so a chat can appear in several lists.
 */
@Entity(primaryKeys = ["chatEntityName", "cacheId"])
@TypeConverters(ChatServiceMessageChangesConverter::class)
data class TelleTixItemEntity(
    val chatEntityName: String,
    val cacheId: Long,
    @Embedded val chat: ChatEntity,
)
