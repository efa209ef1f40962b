package mobi.garlavel.messenger2.cache

import dao.ChatDao
import dao.ChatEntityDao
import storage.BaseDatabase

/**
 * Subclasses provide the DAO implementations for chats and their messages.
 */
abstract class MessengerDatabase : BaseDatabase() {

    abstract val chatDao: ChatDao

    abstract val messageDao: ChatEntityDao
}
