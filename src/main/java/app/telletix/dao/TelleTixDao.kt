package app.telletix.dao

import mobi.garlavel.explore2.ui.element.chats.common.compilation.repository.TelleTixEntity
import mobi.garlavel.explore2.ui.element.chats.common.compilation.repository.TelleTixItemEntity

interface TelleTixDao {
    fun findEntity(cacheId: Long): TelleTixEntity?
    fun saveEntity(telleTixEntity: TelleTixEntity)
    fun findItems(cacheId: Long): List<TelleTixItemEntity>?
    fun saveItems(telleTixItemEntity: List<TelleTixItemEntity>)

    /**
     * Either half may be null independently, since the entity and its items come from two separate
     * lookups.
     */
    fun findFeedWithItems(cacheId: Long): Pair<TelleTixEntity?, List<TelleTixItemEntity>?> {
        return findEntity(cacheId) to findItems(cacheId)
    }

    /**
     * Writes the feed entity first, then its items, as two separate calls.
     */
    fun saveFeed(telleTixEntity: TelleTixEntity, telleTixItemEntity: List<TelleTixItemEntity>) {
        saveEntity(telleTixEntity)
        saveItems(telleTixItemEntity)
    }
}
