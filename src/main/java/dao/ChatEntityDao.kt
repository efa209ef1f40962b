package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import mobi.garlavel.messenger2.cache.entities.ChatEntity

/**
 * The cached chats of the messenger (table chats), read by the chat list before the chat server
 * answers and replaced with each list the server sends.
 */
@Dao
interface ChatEntityDao {

    /** Emits again on every change of the table; the chat with the newest message comes first. */
    @Query("SELECT * FROM chats ORDER BY timestamp DESC")
    fun getAllChats(): Observable<List<ChatEntity>>

    /** Fails with EmptyResultSetException when no chat has that name. */
    @Query("SELECT * FROM chats WHERE name = :chatName")
    fun getChatEntity(chatName: String): Single<ChatEntity>

    /** The cached chats of these names (the chats a feed card carries); unknown names are left out. */
    @Query("SELECT * FROM chats WHERE name IN (:names)")
    fun findChatsByIds(names: List<String>): List<ChatEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChatEntities(chats: List<ChatEntity>): Completable

    @Query("DELETE FROM chats WHERE name = :chatName")
    fun deleteChatEntity(chatName: String): Completable

    /** The user has seen every message of the chat. */
    @Query("UPDATE chats SET unreadsCount = 0 WHERE name = :chatName")
    fun markChatRead(chatName: String): Completable

    @Query("DELETE FROM chats")
    fun deleteAllChats(): Completable
}
