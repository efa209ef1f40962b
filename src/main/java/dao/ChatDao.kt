package dao

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.rxjava3.core.Completable

/** The cached messages of the messenger's chats (table chat_messages). */
@Dao
interface ChatDao {

    /** Drops every stored message of a chat, as when the chat is deleted or left. */
    @Query("DELETE FROM chat_messages WHERE chatName = :chatName")
    fun deleteChatMessages(chatName: String): Completable
}
