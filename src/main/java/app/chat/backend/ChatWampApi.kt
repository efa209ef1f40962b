/*
 * Wraps the chat backend's WAMP remote calls, publishes and topic subscriptions as RxJava
 * Observables. Every request first goes through connectedStateStream, which passes only the
 * connection manager's values equal to 2. sendAndAwaitResult, or its Safe variant, then sends one
 * message and keeps the first reply, turning an error reply into a WampException. The Safe variant
 * folds any failure into a ChatCreationResult instead of an onError, and extractMessageResult or
 * convertResult turn a success into a RequestMessage or a model parsed by ChatConverter.
 * Subscriptions record their server-assigned ids in subscriptionIds, where unsubscribeChatUpdates
 * looks them up.
 */
package app.chat.backend

import javax.inject.Inject
import app.chat.converter.ChatConverter
import java.util.Collections
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatListResponse
import mobi.garlavel.messenger2.models.ChatMembersResponse
import mobi.garlavel.messenger2.models.ChatMessageResponse
import mobi.garlavel.messenger2.models.ChatMessagesResponse
import mobi.garlavel.messenger2.models.ChatOperatorsResponse
import mobi.garlavel.messenger2.models.ChatUpdatedEvent
import mobi.garlavel.messenger2.models.ChatUsersResponse
import mobi.garlavel.messenger2.models.ChatsListUpdatesEvent
import mobi.garlavel.messenger2.models.SharingResponse
import mobi.garlavel.messenger2.socket.WampException
import org.json.JSONArray
import io.reactivex.rxjava3.core.Observable
import app.messenger.socket.ChatConnectionManager
import app.messenger.socket.ChatSocketClient
import app.chat.text.ChatTextUtils
import wamp.messages.RpcMessageFactory
import wamp.messages.WampMessage
import wamp.messages.WampMessage.RequestMessage
import wamp.asRequestMessage
import wamp.errorMessageOf
import wamp.isErrorMessage

/**
 * chatClient carries the socket traffic, the factory builds the call, subscribe, unsubscribe and
 * publish messages, the connection manager gates sending, and converter parses reply payloads.
 */
class ChatWampApi @Inject constructor(
    private val chatClient: ChatSocketClient,
    private val wampClientMessageFactory: RpcMessageFactory,
    private val chatConnectionManager: ChatConnectionManager,
    private val converter: ChatConverter,
) {

    /**
     * Maps a topic string to the subscription id the server returned for it. subscribeToTopic
     * writes it on each successful subscribe, so a repeat subscribe to the same topic overwrites
     * the earlier id. Only unsubscribeChatUpdates reads and removes entries.
     */
    private val subscriptionIds = androidx.collection.ArrayMap<String, Long>()

    companion object

    /**
     * Emits at most one reply. switchMap re-sends msg each time the connection stream passes a new
     * 2 and drops the wait on the previous send, so a reconnection before a reply arrives causes a
     * resend. take(1) completes after the first reply and disposes the connection stream. A reply
     * that isErrorMessage is thrown inside doOnNext, which turns it into onError carrying a
     * WampException.
     */
    private fun sendAndAwaitResult(msg: RequestMessage, singleRequest: Boolean = false): Observable<WampMessage> =
        connectedStateStream(singleRequest)
            .switchMap { chatClient.sendAndAwaitReply(msg) }
            .take(1)
            .doOnNext { if (isErrorMessage(it)) throw WampException(errorMessageOf(it!!)) }

    /**
     * Uses the same send-and-wait path as sendAndAwaitResult but never ends with onError. A
     * successful reply becomes ChatCreationResult(reply). Any error, whether an error reply, a
     * connection failure or a send failure, is caught by onErrorResumeNext and emitted as
     * ChatCreationResult(error), followed by completion. Callers therefore check isSuccess instead
     * of handling onError.
     */
    private fun sendAndAwaitResultSafe(
        msg: RequestMessage,
        singleRequest: Boolean = false,
    ): Observable<ChatCreationResult<WampMessage>> =
        connectedStateStream(singleRequest)
            .switchMap { chatClient.sendAndAwaitReply(msg) }
            .take(1)
            .doOnNext { if (isErrorMessage(it)) throw WampException(errorMessageOf(it!!)) }
            .map { ChatCreationResult<WampMessage>(it) }
            .onErrorResumeNext { error -> Observable.just(ChatCreationResult<WampMessage>(error)) }

    /**
     * Subscribes to topic, then streams that topic's events. The first stage waits for the
     * subscribe reply. switchMap then replaces that one-shot reply with the socket's message
     * stream, filtered to events carrying the new id, so the result stays open until disposed. A
     * failed subscribe reaches the caller as onError.
     */
    private fun subscribeToTopic(topic: String): Observable<WampMessage> =
        sendAndAwaitResult(wampClientMessageFactory.createSubscribe(topic))
        .map {
            val subId = converter.subscriptionIdOf(it.asRequestMessage().jsonData)
            // This side effect runs again on every subscription to the returned Observable, and it
            // happens before any event is delivered.
            subscriptionIds.put(topic, subId)
            return@map subId
        }
        .switchMap { subscriptionId ->
            chatClient.observeMessages()
                .filter { msg -> msg.isSubscriptionEvent(subscriptionId) }
        }

    // true for event messages (type 36) that carry the given subscription id
    private fun WampMessage.isSubscriptionEvent(subscriptionId: Long): Boolean =
        this is RequestMessage &&
                asRequestMessage().wampId == 36 &&
                converter.eventSubscriptionId(asRequestMessage().jsonData) == subscriptionId

    /**
     * On success, converts the Safe wrapper's WampMessage into a RequestMessage. On failure, it
     * rewraps the same failure so only the type parameter changes. asRequestMessage runs only on
     * the success branch.
     */
    private fun extractMessageResult(resp: ChatCreationResult<WampMessage>): ChatCreationResult<RequestMessage> {
        if (resp.isSuccess) {
            return ChatCreationResult(resultValue(resp).asRequestMessage())
        }
        return ChatCreationResult(resultFailure(resp))
    }

    /**
     * Generic form of extractMessageResult. On success, it parses the reply's jsonData with
     * convert, one of the private Function1 classes below. On failure, it passes the failure
     * through. An exception thrown by convert is not caught here, so it surfaces as onError from
     * the calling map, which runs after onErrorResumeNext.
     */
    private fun <T> convertResult(
        resp: ChatCreationResult<WampMessage>,
        convert: (JSONArray) -> T,
    ): ChatCreationResult<T> {
        if (resp.isSuccess) {
            return ChatCreationResult(convert(resultValue(resp).asRequestMessage().jsonData))
        }
        return ChatCreationResult(resultFailure(resp))
    }

    /**
     * Uses the result-wrapped path, so failures arrive as a failed ChatCreationResult, not as
     * onError.
     */
    fun hideChat(chatName: String): Observable<ChatCreationResult<RequestMessage>> {
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall(
                "co.milavia.chat.hide_chat",
                args = listOf(chatName)
            ),
            singleRequest = false
        )
            .map { extractMessageResult(it) }
    }

    /**
     * Unlike hideChat, this uses sendAndAwaitResult, so an error reply or connection failure
     * reaches the subscriber as onError. muteUntil is sent unchanged as the second positional
     * argument.
     */
    fun muteChat(chatName: String, muteUntil: Long): Observable<RequestMessage> {
        return sendAndAwaitResult(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.mute_chat", args = listOf<Any?>(chatName, muteUntil)),
            singleRequest = false
        ).map { it.asRequestMessage() }
    }

    /**
     * Same error handling as muteChat: failures arrive as onError.
     */
    fun unmuteChat(chatName: String): Observable<RequestMessage> {
        return sendAndAwaitResult(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.unmute_chat", args = listOf(chatName)),
            singleRequest = false
        ).map { it.asRequestMessage() }
    }

    /**
     * singleRequest is forwarded through connectedStateStream to chatConnectionManager.connect.
     * Most other calls here pass false.
     */
    fun joinChat(chatName: String, singleRequest: Boolean = false): Observable<ChatCreationResult<RequestMessage>> {
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.join_chat", args = listOf(chatName)),
            singleRequest = singleRequest
        ).map { extractMessageResult(it) }
    }

    /**
     * Parses the reply with getChatResultResponse, the same parsing that createChat and
     * getOrCreateDirectChat use.
     */
    fun getChat(chatName: String, singleRequest: Boolean = false): Observable<ChatCreationResult<Chat>> {
        val msg = wampClientMessageFactory.createCall("co.milavia.chat.get_chat", args = listOf(chatName))
        return sendAndAwaitResultSafe(msg, singleRequest)
            .map {
                convertResult(
                    it,
                    NewChatResultConverter(converter)
                )
            }
    }

    fun getOrCreateDirectChat(
        currentUserId: String,
        otherUserId: String,
        singleRequest: Boolean = false
    ): Observable<ChatCreationResult<Chat>> {
        val ids = Collections.singletonList(otherUserId)
        // The positional arguments are the DIRECT type's apiValue, this generated name, three
        // nulls, then a one-element list holding only otherUserId. currentUserId reaches the
        // server only through the name.
        val tempId = ChatTextUtils.directChatName(currentUserId, otherUserId)
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall(
                "co.milavia.chat.get_or_create_chat",
                args = listOf<Any?>(ChatType.DIRECT.apiValue(), tempId, null, null, null, ids)
            ),
            singleRequest = singleRequest
        )
            .map {
                convertResult(
                    it,
                    GetOrCreateChatConverter(converter)
                )
            }
    }

    fun listContacts(chatName: String?, limit: Int): Observable<ChatUsersResponse> {
        // Positional args stay empty and every parameter goes as a keyword argument. When chatName
        // is null, the "chat_name" entry holds null.
        val extra = mapOf("chat_name" to chatName, "limit" to limit)

        return sendAndAwaitResult(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.list_contacts", emptyMap(), kwargs = extra),
            singleRequest = false
        )
            .map { converter.getChatUsersResponse(it.asRequestMessage().jsonData) }
    }

    /**
     * Same shape as listContacts with an added "query" keyword. Errors arrive as onError.
     */
    fun searchContacts(
        chatName: String?,
        limit: Int,
        query: String,
    ): Observable<ChatUsersResponse> = sendAndAwaitResult(
        msg = wampClientMessageFactory.createCall(
            "co.milavia.chat.search_contacts", emptyMap(),
            kwargs = mapOf("chat_name" to chatName, "limit" to limit, "query" to query)
        ),
        singleRequest = false
    ).map { converter.getChatUsersResponse(it.asRequestMessage().jsonData) }

    fun listChatMembers(
        chatName: String,
        nextAnchor: String?,
        limit: Int,
    ): Observable<ChatCreationResult<ChatMembersResponse>> {
        // nextAnchor goes under "next" and may be null.
        val extra = mapOf("chat_name" to chatName, "limit" to limit, "next" to nextAnchor)

        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.list_members", emptyMap(), kwargs = extra),
            singleRequest = false
        )
            .map {
                convertResult(
                    it,
                    ChatMembersPageConverter(converter)
                )
            }
    }

    /**
     * Calls the same list_members procedure as listChatMembers and differs only by the "query"
     * keyword, which may also be null. Both parse with getChatMembersResponse.
     */
    fun searchChatMembers(
        chatName: String,
        nextAnchor: String?,
        limit: Int,
        query: String?,
    ): Observable<ChatCreationResult<ChatMembersResponse>> = sendAndAwaitResultSafe(
        msg = wampClientMessageFactory.createCall(
            "co.milavia.chat.list_members", emptyMap(),
            kwargs = mapOf("chat_name" to chatName, "limit" to limit, "next" to nextAnchor, "query" to query)
        ),
        singleRequest = false
    ).map {
        convertResult(it, ChatMembersSearchConverter(converter))
    }

    /**
     * Emits only the messageId that ChatConverter.createdMessage extracts from the reply.
     */
    fun createEmptyMessage(chatName: String): Observable<String> {
        return sendAndAwaitResult(
            msg = wampClientMessageFactory.createCall(
                "co.milavia.chat.message.create_empty",
                args = Collections.singletonList(chatName)
            ),
            singleRequest = false
        )
            .map { converter.createdMessage(it.asRequestMessage().jsonData).messageId }
    }

    fun shareMessage(
        text: String,
        chats: List<String> = emptyList(),
        users: List<String> = emptyList(),
        singleRequest: Boolean = false
    ): Observable<ChatCreationResult<SharingResponse>> {
        val payloadA = mapOf<String, Any>()

        // Positional args are text, an empty map, the chat names and the user ids, in that order.
        // With the defaults, both lists are sent empty.
        val payloadB = listOf<Any?>(text, payloadA, chats, users)


        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.share_message", args = payloadB),
            singleRequest = singleRequest
        )
            .map {
                convertResult(
                    it,
                    SharingResponseConverter(converter)
                )
            }
    }

    fun listMessages(
        chatName: String,
        timestamp: Long,
        loadDirection: String,
        limit: Int,
        singleRequest: Boolean = false
    ): Observable<ChatMessagesResponse> {
        // loadDirection is used as a keyword name, not a value. With loadDirection "x" and
        // timestamp 1000, the keywords are chat_name, limit and x=1000. A loadDirection of
        // "chat_name" or "limit" would replace that entry, because a later pair wins in mapOf.
        val extra = mapOf<String, Any?>(
            "chat_name" to chatName,
            "limit" to limit,
            loadDirection to timestamp
        )

        return sendAndAwaitResult(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.list_messages", emptyMap(), kwargs = extra),
            singleRequest = singleRequest
        )
            .map { converter.getChatMessagesResponse(it.asRequestMessage().jsonData) }
    }

    fun subscribeChatUpdates(chatName: String): Observable<ChatUpdatedEvent> {
        // This is the same topic string that publishMessage publishes to. subscribeToTopic records
        // its id under this exact string for unsubscribeChatUpdates.
        val topic = "co.milavia.chat.chat.$chatName"
        return subscribeToTopic(topic)
            .map { converter.chatUpdatedEvent(it.asRequestMessage().jsonData) }
    }

    /**
     * Does nothing when no id is recorded for the topic. The unsubscribe is sent with
     * singleRequest true and empty handlers, so its reply and any error are ignored. The returned
     * Disposable is not kept. The entry is removed right away, not after the reply. Ids recorded
     * for the chats-list and invites topics are not touched here.
     */
    fun unsubscribeChatUpdates(chatName: String) {
        val topic = "co.milavia.chat.chat.$chatName"
        if (!subscriptionIds.containsKey(topic)) return
        // The id is read while the message is built, before the remove below runs. The !! rests on
        // the containsKey check just above.
        sendAndAwaitResult(
            msg = wampClientMessageFactory.createUnsubscribe(subscriptionIds[topic]!!),
            singleRequest = true
        ).subscribe({ }, { })
        subscriptionIds.remove(topic)
    }

    fun subscribeChatsList(userId: String): Observable<ChatsListUpdatesEvent> {
        val topic = "co.milavia.chat.user.$userId.chats"
        // Events are parsed by chatsListUpdatesEvent, the same parser that subscribeInvitesList
        // uses.
        return subscribeToTopic(topic)
            .map { converter.chatsListUpdatesEvent(it.asRequestMessage().jsonData) }
    }

    fun listInviteChats(singleRequest: Boolean = false): Observable<ChatCreationResult<ChatListResponse>> {
        // Sent with no arguments. The reply is parsed by chatListResponse, the same parser
        // listChats uses.
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.invite.list"),
            singleRequest = singleRequest
        )
            .map {
                convertResult(
                    it,
                    ChatListResponseConverter(converter)
                )
            }
    }

    fun subscribeInvitesList(userId: String): Observable<List<Chat>> {
        val topic = "co.milavia.chat.user.$userId.invites"
        // Keeps only chatList from each parsed event and drops the event's other fields.
        return subscribeToTopic(topic)
            .map { converter.chatsListUpdatesEvent(it.asRequestMessage().jsonData).chatList }
    }

    fun acceptChatInvite(
        chatName: String,
        singleRequest: Boolean = false
    ): Observable<ChatCreationResult<RequestMessage>> {
        // The chat name is the only positional argument. Failures come back wrapped, as in
        // declineInvite.
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall(
                "co.milavia.chat.invite.accept",
                args = Collections.singletonList(chatName)
            ),
            singleRequest = singleRequest
        )
            .map { extractMessageResult(it) }
    }

    fun declineInvite(
        chatName: String,
        singleRequest: Boolean = false
    ): Observable<ChatCreationResult<RequestMessage>> {
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall(
                "co.milavia.chat.invite.decline",
                args = Collections.singletonList(chatName)
            ),
            singleRequest = singleRequest
        )
            .map { extractMessageResult(it) }
    }

    /**
     * Emits only the available flag. An error reply arrives as onError, so a failed check cannot
     * be mistaken for false.
     */
    fun checkChatNameAvailable(chatName: String): Observable<Boolean> {
        return sendAndAwaitResult(
            msg = wampClientMessageFactory.createCall(
                "co.milavia.chat.check_chat_name",
                args = Collections.singletonList(chatName)
            ),
            singleRequest = false
        )
            .map { converter.chatNameAvailability(it.asRequestMessage().jsonData).available }
    }

    /**
     * Sends a publish rather than a call. Under WAMP, acknowledge true makes the router send a
     * confirmation reply, which is what sendAndAwaitReply waits for. exclude_me false lets this
     * client's own subscription to the topic receive the event.
     */
    fun publishMessage(
        chatName: String,
        messageType: Int,
        message: String,
        payload: Map<String, Any>
    ): Observable<ChatCreationResult<WampMessage>> {
        val topic = "co.milavia.chat.chat.$chatName"
        val options = mapOf("acknowledge" to true, "exclude_me" to false)
        // The content is 200, then messageType, message and payload. The wrapped reply is returned
        // as is, with no parsing.
        val content = listOf<Any?>(200, messageType, message, payload)
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createPublish(topic, options, content),
            singleRequest = false
        )
    }

    fun createChat(
        chatType: ChatType,
        chatName: String,
        chatTitle: String,
        chatDescription: String?,
        chatCoverUrl: String,
        userIds: List<String>
    ): Observable<ChatCreationResult<Chat>> {
        // The positional order differs from the parameter order: chatCoverUrl goes before
        // chatDescription. chatDescription may be null here, but chatCoverUrl may not.
        val body = listOf<Any?>(
            chatType.apiValue(),
            chatName,
            chatTitle,
            chatCoverUrl,
            chatDescription,
            userIds
        )
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.new_chat", args = body),
            singleRequest = false
        )
            .map {
                convertResult(
                    it,
                    NewChatResultConverter(
                        converter
                    )
                )
            }
    }

    fun editChat(
        chatName: String,
        optionalParams: MutableMap<String, String>,
        cover: String?,
        unsetCover: Boolean
    ): Observable<ChatCreationResult<RequestMessage>> {
        // Holds "cover" only when unsetCover is true. This is sent as the third positional
        // argument.
        val clear = if (unsetCover) listOf("cover") else emptyList<Any>()
        // Writes into the caller's own map, overwriting any "cover" already there. This is
        // independent of unsetCover, so a cover "a.png" with unsetCover true sends both the new
        // value and the clear list.
        if (cover != null && !cover.isEmpty()) optionalParams["cover"] = cover
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.edit_chat", args = listOf<Any?>(chatName, optionalParams, clear)),
            singleRequest = false
        )
            .map { extractMessageResult(it) }
    }

    /**
     * newAdmin defaults to null but is always sent as the second positional argument.
     */
    fun leaveChat(chatName: String, newAdmin: String? = null): Observable<ChatCreationResult<RequestMessage>> {
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.leave_chat", args = listOf(chatName, newAdmin)),
            singleRequest = false
        ).map { extractMessageResult(it) }
    }

    fun kickMember(
        chatName: String,
        userId: String,
        singleRequest: Boolean = false
    ): Observable<ChatCreationResult<RequestMessage>> {
        // singleRequest reaches connectedStateStream, as in joinChat.
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.kick_member", args = listOf(chatName, userId)),
            singleRequest = singleRequest
        ).map { extractMessageResult(it) }
    }

    fun listOperators(
        chatName: String,
        nextAnchor: String?,
        limit: Int
    ): Observable<ChatCreationResult<ChatOperatorsResponse>> {
        // Same paging keywords as listChatMembers. nextAnchor may be null.
        val extra = mapOf<String, Any?>("chat_name" to chatName, "limit" to limit, "next" to nextAnchor)

        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.list_operators", emptyMap(), kwargs = extra),
            singleRequest = false
        )
            .map {
                convertResult(
                    it,
                    ChatOperatorsConverter(
                        converter
                    )
                )
            }
    }

    fun deleteChat(chatName: String): Observable<ChatCreationResult<RequestMessage>> {
        // Wrapped result, so a failed delete shows up as a failed ChatCreationResult.
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.delete_chat", args = Collections.singletonList(chatName)),
            singleRequest = false
        ).map { extractMessageResult(it) }
    }

    fun freezeChat(chatName: String): Observable<ChatCreationResult<RequestMessage>> {
        // freezeChat and unfreezeChat differ only in the procedure name.
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall("co.milavia.chat.freeze_chat", args = Collections.singletonList(chatName)),
            singleRequest = false
        )
            .map { extractMessageResult(it) }
    }

    fun unfreezeChat(chatName: String): Observable<ChatCreationResult<RequestMessage>> {
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall(
                "co.milavia.chat.unfreeze_chat",
                args = Collections.singletonList(chatName)
            ),
            singleRequest = false
        )
            .map { extractMessageResult(it) }
    }

    /**
     * The chat name and the whole id list are sent as two positional arguments.
     */
    fun registerOperators(
        chatName: String,
        userIds: List<String>
    ): Observable<ChatCreationResult<RequestMessage>> = sendAndAwaitResultSafe(
        msg = wampClientMessageFactory.createCall(
            "co.milavia.chat.register_operators",
            args = listOf<Any?>(chatName, userIds)
        ),
        singleRequest = false
    ).map { extractMessageResult(it) }

    fun unregisterOperators(
        chatName: String,
        userIds: List<String>,
        singleRequest: Boolean = false
    ): Observable<ChatCreationResult<RequestMessage>> {
        // Same arguments as registerOperators, plus a caller-chosen singleRequest.
        return sendAndAwaitResultSafe(
            msg = wampClientMessageFactory.createCall(
                "co.milavia.chat.unregister_operators",
                args = listOf<Any?>(chatName, userIds)
            ),
            singleRequest = singleRequest
        )
            .map { extractMessageResult(it) }
    }

    fun getMessage(messageId: String): Observable<ChatCreationResult<ChatMessageResponse>> {
        // message_id is the only keyword. No positional args are passed, so the factory's default
        // applies.
        val data = mapOf("message_id" to messageId)
        val msg = wampClientMessageFactory.createCall("co.milavia.chat.get_message", kwargs = data)
        return sendAndAwaitResultSafe(msg, false)
            .map {
                convertResult(
                    it,
                    ChatMessageConverter(converter)
                )
            }
    }

    /**
     * Same argument shape as registerOperators: the chat name, then the list of ids.
     */
    fun inviteUsers(
        chatName: String,
        userIds: List<String>
    ): Observable<ChatCreationResult<RequestMessage>> = sendAndAwaitResultSafe(
        msg = wampClientMessageFactory.createCall(
            "co.milavia.chat.invite.invite",
            args = listOf<Any?>(chatName, userIds)
        ),
        singleRequest = false
    ).map { extractMessageResult(it) }

    /**
     * limit defaults to 500 and is the only positional argument. This uses sendAndAwaitResult, so
     * failures arrive as onError.
     */
    fun listChats(limit: Int = 500, singleRequest: Boolean = false): Observable<ChatListResponse> {
        val msg = wampClientMessageFactory.createCall(
            "co.milavia.chat.list_chats", args = Collections.singletonList(limit)
        )
        return sendAndAwaitResult(msg, singleRequest)
            .map {
                if (isErrorMessage(it)) throw WampException(errorMessageOf(it))
                converter.chatListResponse(it.asRequestMessage().jsonData)
            }
    }

    /**
     * Passes singleRequest straight to connect and lets through only the emitted values equal to
     * 2. sendAndAwaitResult sends once for each value that passes.
     */
    private fun connectedStateStream(singleRequest: Boolean): Observable<Int> = chatConnectionManager
        .connect(singleRequest)
        .filter { state -> state == 2 }

    /**
     * Each private converter below is a Function1 that forwards the reply's JSONArray to one
     * ChatConverter method. Each is used as the convert argument of convertResult.
     */
    private class NewChatResultConverter(private val converter: ChatConverter) :
        Function1<JSONArray, Chat> {
        override fun invoke(json: JSONArray): Chat {
            return converter.getChatResultResponse(json)
        }
    }

    /**
     * Parses with getChatResultResponse, as NewChatResultConverter does.
     */
    private class GetOrCreateChatConverter(private val converter: ChatConverter) :
        Function1<JSONArray, Chat> {
        override fun invoke(json: JSONArray): Chat {
            return converter.getChatResultResponse(json)
        }
    }

    /**
     * Used by listInviteChats. listChats calls chatListResponse directly.
     */
    private class ChatListResponseConverter(private val converter: ChatConverter) :
        Function1<JSONArray, ChatListResponse> {
        override fun invoke(json: JSONArray): ChatListResponse {
            return converter.chatListResponse(json)
        }
    }

    /**
     * Parses search replies with getChatMembersResponse, as ChatMembersPageConverter does.
     */
    private class ChatMembersSearchConverter(private val converter: ChatConverter) :
        Function1<JSONArray, ChatMembersResponse> {
        override fun invoke(json: JSONArray): ChatMembersResponse {
            return converter.getChatMembersResponse(json)
        }
    }

    private class ChatMembersPageConverter(private val converter: ChatConverter) :
        Function1<JSONArray, ChatMembersResponse> {
        override fun invoke(json: JSONArray): ChatMembersResponse {
            return converter.getChatMembersResponse(json)
        }
    }

    /**
     * Used only by listOperators.
     */
    private class ChatOperatorsConverter(private val converter: ChatConverter) :
        Function1<JSONArray, ChatOperatorsResponse> {
        override fun invoke(json: JSONArray): ChatOperatorsResponse {
            return converter.getChatOperatorsResponse(json)
        }
    }

    /**
     * Used only by getMessage.
     */
    private class ChatMessageConverter(private val converter: ChatConverter) :
        Function1<JSONArray, ChatMessageResponse> {
        override fun invoke(json: JSONArray): ChatMessageResponse {
            return converter.getChatMessageResponse(json)
        }
    }

    /**
     * Used only by shareMessage.
     */
    private class SharingResponseConverter(private val converter: ChatConverter) :
        Function1<JSONArray, SharingResponse> {
        override fun invoke(json: JSONArray): SharingResponse {
            return converter.messageSharingResponse(json)
        }
    }
}
