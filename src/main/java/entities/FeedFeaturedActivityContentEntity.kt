package entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A content item of the featured feed's activity (FeedFeaturedActivityDatabase), one row per
 * content id; FeedFeaturedConverter names this type. Nothing in the tree reads or writes it yet.
 */
@Entity
data class FeedFeaturedActivityContentEntity(
    @PrimaryKey val contentId: String,
)
