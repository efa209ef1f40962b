/*
 * Relays chat names, chats and chat titles between components through three PublishSubjects
 * exposed as read-only Observables, so subscribers see only values emitted after they subscribe.
 */
package app.chat.blocked

import javax.inject.Inject
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.messenger2.models.Chat
import io.reactivex.rxjava3.subjects.PublishSubject

class ChatEventBus @Inject constructor() {

    private val chatNameSubject = PublishSubject.create<String>()
    private val chatSubject = PublishSubject.create<Chat>()
    private val chatTitleSubject = PublishSubject.create<String>()

    val chatNames: Observable<String> = chatNameSubject
    val chats: Observable<Chat> = chatSubject
    val chatTitles: Observable<String> = chatTitleSubject

    fun emitChatName(chatName: String) {
        chatNameSubject.onNext(chatName)
    }

    /**
     * Null chats are dropped, so chats never emits null.
     */
    fun emitChat(updatedChat: Chat?) {
        when {
            updatedChat != null -> chatSubject.onNext(updatedChat)
        }
    }

    /**
     * Null titles are still emitted, converted with orEmpty().
     */
    fun emitChatTitle(chatName: String?) {
        chatTitleSubject.onNext(chatName.orEmpty())
    }
}
