package mobi.garlavel.orm.db.session

import androidx.room.Database
import androidx.room.RoomDatabase
import app.cache.dao.CoverDao
import app.cache.dao.EmailVerificationDao
import app.cache.dao.ExternalSourceDao
import app.cache.dao.GalleryStateDao
import app.cache.dao.MyCommentedDao
import app.cache.dao.NewsFeedDao
import app.feed.model.CommentedPagingEntity
import app.feed.model.NewsFeedEntity
import dao.JsonContentDao
import mobi.garlavel.data.entity.elements.EmailVerificationStateEntity
import mobi.garlavel.gallery.state.data.entity.GalleryStateEntity

/**
 * Second session database ("session_database_2"): the gallery's saved states, covers, external
 * sources, stored JSON, the news feed and the user's commented posts of this session; cleared with
 * the other session databases. (SessionDatabase2_Impl.kt in the tree, left out of the build, is
 * Room's output for an older schema of it.)
 */
@Database(
    entities = [
        GalleryStateEntity::class, NewsFeedEntity::class, CommentedPagingEntity::class,
        EmailVerificationStateEntity::class
    ],
    version = 1,
    exportSchema = false
)
abstract class SessionDatabase2 : RoomDatabase() {
    abstract fun externalSourceDao(): ExternalSourceDao
    abstract fun jsonContentDao(): JsonContentDao
    abstract fun newsFeedDao(): NewsFeedDao
    abstract fun myCommentedDao(): MyCommentedDao
    abstract fun emailVerificationDao(): EmailVerificationDao
    abstract fun coverDao(): CoverDao
    abstract fun galleryStateDao(): GalleryStateDao
}
