package mobi.garlavel.data.cache.entity_new

import mobi.garlavel.data.entity_new.Paging2

/**
 * One stored feed: the ids of its items in feed order, the position the user was at and the page
 * marks to load more. The items themselves are stored once each as posts.
 */
data class GarlaVelFeedCacheEntity(
    val id: String,
    val position: Int,
    val paging: Paging2?,
    val items: List<String>,
)
