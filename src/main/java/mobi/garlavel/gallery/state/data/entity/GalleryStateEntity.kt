package mobi.garlavel.gallery.state.data.entity

import co.`milavia`.bricks.DontObfuscate
import gallery.state3.GalleryStateFeed
import gallery.state3.PositionCacheEntity

/**
 * Member names must stay as written. Feed and items are nullable, so readers must handle either
 * being absent.
 */
@DontObfuscate
data class GalleryStateEntity(
    val id: String,
    val positionCache: PositionCacheEntity,
    val feed: GalleryStateFeed?,
    val items: List<Long>?
)
