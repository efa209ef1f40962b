package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import mobi.garlavel.data.entity.TagEntity
import mobi.garlavel.data.entity.TagInfoEntity
import mobi.garlavel.data.entity.TagsFeedWithTags

/**
 * The tag feeds found in this session (search database): each feed's paging with its tags,
 * written in one transaction.
 */
@Dao
abstract class TagsFeedDao {

    @Transaction
    @Query("SELECT * FROM TagInfoEntity WHERE feedId = :feedId")
    abstract fun getTagsFeedWithTags(feedId: String): TagsFeedWithTags?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTags(tags: List<TagEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTagInfo(tagsInfoEntity: TagInfoEntity)

    @Transaction
    open fun insertTagsFeed(tagsFeed: TagsFeedWithTags) {
        insertTagInfo(tagsFeed.tagInfoEntity)
        insertTags(tagsFeed.tags)
    }
}
