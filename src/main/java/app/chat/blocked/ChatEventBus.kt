package app.chat.blocked

import io.reactivex.Observable
import mobi.garlavel.messenger2.models.Chat
import s50.c_2

class ChatEventBus {

    private val chatNameSubject = c_2.T1<String>()
    private val chatSubject = c_2.T1<Chat>()
    private val chatTitleSubject = c_2.T1<String>()

    val chatNames: Observable<String> = chatNameSubject
    val chats: Observable<Chat> = chatSubject
    val chatTitles: Observable<String> = chatTitleSubject

    fun emitChatName(chatName: String) {
        chatNameSubject.a(chatName)
    }

    /**
     * A null chat is dropped without emitting anything.
     */
    fun emitChat(updatedChat: Chat?) {
        when {
            updatedChat != null -> chatSubject.a(updatedChat)
        }
    }

    /**
     * A null title is sent as an empty string, so subscribers always receive a value.
     */
    fun emitChatTitle(chatName: String?) {
        chatTitleSubject.a(chatName.orEmpty())
    }
}
