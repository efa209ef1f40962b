/*
 * Declares the Room database, version 1, holding the chat and chat message entity tables, with one
 * DAO for each and schema export turned off.
 */
package mobi.garlavel.messenger2.cache

import androidx.room.Database
import dao.ChatDao
import dao.ChatEntityDao
import mobi.garlavel.messenger2.cache.entities.ChatEntity
import mobi.garlavel.messenger2.cache.entities.ChatMessageEntity
import storage.BaseDatabase

@Database(entities = [ChatEntity::class, ChatMessageEntity::class], version = 1, exportSchema = false)
abstract class MessengerDatabase : BaseDatabase() {

    abstract val chatDao: ChatDao

    abstract val messageDao: ChatEntityDao
}
