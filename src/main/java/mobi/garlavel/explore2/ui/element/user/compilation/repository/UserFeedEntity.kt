package mobi.garlavel.explore2.ui.element.user.compilation.repository

import mobi.garlavel.data.entity_new.Paging2

/**
 * One stored user list (explore's user compilations, guests and the like), keyed by the screen's
 * cache id, with the page marks to load more.
 */
data class UserFeedEntity(
    val cacheId: Long,
    val paging: Paging2,
)
