package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import mobi.garlavel.messenger2.cache.entities.ChatMessageEntity

/** The cached messages of the messenger's chats (table chat_messages). */
@Dao
interface ChatDao {

    /** Drops every stored message of a chat, as when the chat is deleted or left. */
    @Query("DELETE FROM chat_messages WHERE chatName = :chatName")
    fun deleteChatMessages(chatName: String): Completable

    /** The messages of a chat after [ts], oldest first. */
    @Query("SELECT * FROM chat_messages WHERE chatName = :chatName AND timestamp > :ts ORDER BY timestamp ASC LIMIT :limit")
    fun getMessagesFrom(chatName: String, ts: Long, limit: Int): Single<List<ChatMessageEntity>>

    /** The messages of a chat before [ts], newest first. */
    @Query("SELECT * FROM chat_messages WHERE chatName = :chatName AND timestamp < :ts ORDER BY timestamp DESC LIMIT :limit")
    fun getMessagesUpTo(chatName: String, ts: Long, limit: Int): Single<List<ChatMessageEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessages(messages: List<ChatMessageEntity>): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(message: ChatMessageEntity): Completable

    /** The same insert, run on the caller's thread (never the main one). */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessageNow(message: ChatMessageEntity)

    /** A message is known by its local id and, once the server stored it, by its server id. */
    @Query("DELETE FROM chat_messages WHERE localMessageId IN (:ids) OR messageId IN (:ids)")
    fun deleteMessages(ids: List<String>): Completable

    @Query("UPDATE chat_messages SET status = :status WHERE localMessageId = :id OR messageId = :id")
    fun updateStatus(id: String, status: Int): Completable

    /** A sent message's time and status once the server has it (e.g. delivered, 0, at the time the upload ended). */
    @Query("UPDATE chat_messages SET timestamp = :timestamp, status = :status WHERE localMessageId = :id OR messageId = :id")
    fun updateTime(id: String, timestamp: Long, status: Int): Completable
}
