package mobi.garlavel.explore2.ui.element.chats.common.compilation.repository

import mobi.garlavel.data.entity_new.Paging2

/**
 * One stored page list of open chats (explore's chat compilations), keyed by the screen's cache
 * id, with the page marks to load more.
 */
data class TelleTixEntity(
    val cacheId: Long,
    val paging: Paging2,
)
