package mobi.garlavel.orm.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.cache.dao.IdsDao
import app.cache.dao.ContentDao
import mobi.garlavel.cache.ContentFinalSizeEntity
import app.unsent.UnsentIdEntity
import dao.CreativeMediaType
import dao.InstallationPrimaryDao
import installation.InstallationProvider
import installation.InstallationSecondary

/**
 * The installation's database ("common_database"): data that belongs to this install rather than
 * to a signed-in user, such as the ids of items still to be sent and the full sizes of the media
 * files cached on this device. No session clear touches it.
 */
@Database(entities = [UnsentIdEntity::class, ContentFinalSizeEntity::class], version = 1, exportSchema = false)
abstract class InstallationDatabase : RoomDatabase() {
    abstract fun installationPrimaryDao(): InstallationPrimaryDao
    abstract fun installationSecondary(): InstallationSecondary
    abstract fun idsDao(): IdsDao
    abstract fun creativeMediaTypeDao(): CreativeMediaType
    abstract fun installationProvider(): InstallationProvider
    abstract fun contentDao(): ContentDao
}
