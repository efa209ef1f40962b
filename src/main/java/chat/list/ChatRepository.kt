package chat.list

import javax.inject.Inject
import app.chat.backend.ChatCreationResult
import dao.ChatDao
import dao.ChatEntityDao
import mapper.ChatMapper
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatListResponse
import io.reactivex.rxjava3.core.Completable as b_2
import io.reactivex.rxjava3.core.Observable as n_2

class ChatRepository @Inject constructor(
    private val chatEntityDao: ChatEntityDao,
    private val chatMessagesEntityDao: ChatDao
) {

    /**
     * An empty entity list maps to a response with an empty chat list.
     */
    fun getChats(): n_2<ChatListResponse> = chatEntityDao.getAllChats().map {
        ChatListResponse(it.map { ChatMapper.toChat(it) })
    }

    fun getChat(chatName: String): n_2<ChatCreationResult<Chat>> {
        return chatEntityDao.getChatEntity(chatName)
            .toObservable()
            .map { ChatCreationResult(ChatMapper.toChat(it)) }
            .onErrorResumeNext {
                // A failed lookup is delivered as a result carrying the error
                n_2.just(ChatCreationResult<Chat>(it))
            }
    }

    fun replaceChats(chats: List<Chat>): b_2 {
        // Both DAO calls, and the mapping of chats to entities, run when this method is called.
        return chatEntityDao.deleteAllChats().andThen(chatEntityDao.insertChatEntities(chats.map { ChatMapper.toEntity(it) }))
    }

    fun insertChats(chats: List<Chat>): b_2 {
        return chatEntityDao.insertChatEntities(chats.map { ChatMapper.toEntity(it) })
    }

    fun deleteChat(chatName: String): b_2 {
        // Removes the chat and the messages stored under the same chat name.
        return chatEntityDao.deleteChatEntity(chatName).andThen(chatMessagesEntityDao.deleteChatMessages(chatName))
    }
}
