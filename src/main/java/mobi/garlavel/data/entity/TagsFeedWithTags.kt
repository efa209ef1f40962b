package mobi.garlavel.data.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A stored tag feed read together with its tags in one query, as TagsFeedMapper turns it back into
 * a TagsFeed.
 */
data class TagsFeedWithTags(
    @Embedded val tagInfoEntity: TagInfoEntity,
    @Relation(parentColumn = "feedId", entityColumn = "feedId")
    val tags: List<TagEntity>
)
