/*
 * Sits over the chat and message DAOs and converts between stored entities and Chat models through
 * ChatMapper. Reads return Observable streams, and writes return Completables that do nothing
 * until subscribed.
 */
package chat.list

import javax.inject.Inject
import app.chat.backend.ChatCreationResult
import dao.ChatDao
import dao.ChatEntityDao
import mapper.ChatMapper
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatListResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class ChatRepository @Inject constructor(
    private val chatEntityDao: ChatEntityDao,
    private val chatMessagesEntityDao: ChatDao
) {

    fun getChats(): Observable<ChatListResponse> = chatEntityDao.getAllChats().map {
        // Each list the DAO emits becomes one response, so an empty table yields a response with
        // an empty list.
        ChatListResponse(it.map { ChatMapper.toChat(it) })
    }

    fun getChat(chatName: String): Observable<ChatCreationResult<Chat>> {
        // Errors never end this stream; they arrive as a result carrying the error.
        return chatEntityDao.getChatEntity(chatName)
            .toObservable()
            .map { ChatCreationResult(ChatMapper.toChat(it)) }
            .onErrorResumeNext {
                // A failed lookup is delivered as a result carrying the error
                Observable.just(ChatCreationResult<Chat>(it))
            }
    }

    fun replaceChats(chats: List<Chat>): Completable {
        // The insert starts only after the delete completes. If the delete fails, nothing is
        // inserted.
        return chatEntityDao.deleteAllChats().andThen(chatEntityDao.insertChatEntities(chats.map { ChatMapper.toEntity(it) }))
    }

    fun insertChats(chats: List<Chat>): Completable {
        return chatEntityDao.insertChatEntities(chats.map { ChatMapper.toEntity(it) })
    }

    fun deleteChat(chatName: String): Completable {
        // The chat row goes first, then its messages; a failed chat delete skips the message
        // delete.
        return chatEntityDao.deleteChatEntity(chatName).andThen(chatMessagesEntityDao.deleteChatMessages(chatName))
    }
}
