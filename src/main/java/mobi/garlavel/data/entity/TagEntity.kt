package mobi.garlavel.data.entity

import androidx.room.Entity

/**
 * One tag of a stored tag feed with its use count, so a tag search shows again without a request;
 * feedId ties it to its TagInfoEntity.
 */
@Entity(primaryKeys = ["tag", "feedId"])
data class TagEntity(
    val tag: String,
    val uses: Int,
    val feedId: String
)
