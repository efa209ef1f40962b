package chat.ui

import dao.ChatDao
import dao.ChatEntityDao
import javax.inject.Inject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import mapper.ChatMapper
import mobi.garlavel.messenger2.cache.entities.ChatMessageEntity
import mobi.garlavel.messenger2.models.ChatMessage
import mobi.garlavel.messenger2.models.ChatMessagesResponse

/**
 * The chat screen's store of messages on the device (table chat_messages): pages of a chat read the
 * way the chat server pages them, so the screen shows the cache while offline and replaces it with
 * each page the server sends; the messages sent from this device live here until the server has them.
 */
class ChatMessagesRepository @Inject constructor(
    private val chatDao: ChatDao,
    private val chatEntityDao: ChatEntityDao,
) {

    /**
     * A cached page, newest first: "next" the messages after [ts], "prev" those before it. As the
     * server's pages, up is the oldest timestamp of the page and down the newest.
     */
    fun fetchMessages(chatName: String, ts: Long, direction: String, limit: Int = PAGE_SIZE): Single<ChatMessagesResponse> {
        val page = if (direction == DIRECTION_PREV) {
            chatDao.getMessagesUpTo(chatName, ts, limit)
        } else {
            chatDao.getMessagesFrom(chatName, ts, limit).map { it.asReversed() }
        }
        return page.map(::toResponse)
    }

    /** The cached page in [loadingDirection] from [limitTs], after the server's page was stored. */
    fun cachedRange(chatName: String, limitTs: Long, loadingDirection: String): Observable<ChatMessagesResponse> =
        fetchMessages(chatName, limitTs, loadingDirection).toObservable()

    /** What the device has after [ts], for when the server cannot be reached. */
    fun cachedMessages(chatName: String, ts: Long?): Observable<ChatMessagesResponse> =
        fetchMessages(chatName, ts ?: 0L, DIRECTION_NEXT).toObservable()

    /** The newest cached page before [ts]. */
    fun fetchLatest(chatName: String, ts: Long, limit: Int = PAGE_SIZE): Observable<ChatMessagesResponse> =
        fetchMessages(chatName, ts, DIRECTION_PREV, limit).toObservable()

    fun saveMessages(messages: List<ChatMessage>, chatName: String): Completable =
        chatDao.insertMessages(messages.map { ChatMapper.toMessageEntity(it, chatName) })

    /** A message the server has stored, replacing a cached copy with the same id. */
    fun storeMessage(message: ChatMessage, chatName: String): Completable =
        chatDao.insertMessage(ChatMapper.toMessageEntity(message, chatName))

    /** A message written on this device, stored before the server has it. */
    fun saveEntity(entity: ChatMessageEntity): Completable = chatDao.insertMessage(entity)

    /** The same store, on the caller's (background) thread. */
    fun insertMessage(entity: ChatMessageEntity) = chatDao.insertMessageNow(entity)

    fun deleteEntity(messageId: String): Completable = chatDao.deleteMessages(listOf(messageId))

    fun deleteMessages(messageIds: List<String>): Completable =
        if (messageIds.isEmpty()) Completable.complete() else chatDao.deleteMessages(messageIds)

    /** [status]: 0 delivered, 1 read, 2 failed, 3 in progress. */
    fun updateStatus(messageId: String, status: Int): Completable = chatDao.updateStatus(messageId, status)

    /** [status] as for [updateStatus]; [timestamp] moves the message to where the server put it in time. */
    fun updateMessageTime(messageId: String, timestamp: Long, status: Int): Completable =
        chatDao.updateTime(messageId, timestamp, status)

    fun markChatRead(chatName: String): Completable = chatEntityDao.markChatRead(chatName)

    private fun toResponse(entities: List<ChatMessageEntity>) = ChatMessagesResponse(
        messages = entities.map(ChatMapper::toMessage),
        up = entities.lastOrNull()?.timestamp,
        down = entities.firstOrNull()?.timestamp,
    )

    companion object {
        const val DIRECTION_NEXT = "next"
        const val DIRECTION_PREV = "prev"
        private const val PAGE_SIZE = 150
    }
}
