package mobi.garlavel.data.cache.entity

import mobi.garlavel.data.entity_new.CommentEntity
import mobi.garlavel.data.entity_new.Paging2

/**
 * A stored comments feed of one content item (CommentsFeedCache): the exhibit count, the paging
 * and the comments, kept under the id the cache gives it.
 */
data class CommentsFeedCacheEntity(
    val id: String,
    val exhibitCommentsCount: Int?,
    val paging: Paging2?,
    val comments: List<CommentEntity>?,
)
