/*
 * Turns chat screen actions into calls on AnalyticsEventSender, first turning a chat type into one
 * of the names "open", "group" or "1on1". Most methods pass their arguments straight through, some
 * to sender methods whose names differ from their own. Three methods send named events through
 * logEvent instead: one with a null payload and two with a string map. Int codes and ChatType
 * values share one name lookup.
 */
package analytics2

import javax.inject.Inject
import app.analytics4.AnalyticsEventSender
import app.chat.backend.ChatType

class AnalyticsChatTracker @Inject constructor(
    private val innerEventsTracker: AnalyticsEventSender
) {

    /**
     * A code that matches none of the three listed types falls back to "1on1", so an unknown type
     * is reported the same as a direct chat.
     */
    private fun chatTypeName(chatType: Int): String = when (chatType) {
        ChatType.OPEN.code -> "open"
        ChatType.GROUP.code -> "group"
        ChatType.DIRECT.code -> "1on1"
        else -> "1on1"
    }

    /**
     * ChatType callers reuse the Int lookup through the type's code, so both overloads always give
     * the same name.
     */
    private fun ChatType.chatTypeName(): String = chatTypeName(this.code)

    fun trackChatOpened(chatName: String, chatType: ChatType) {
        innerEventsTracker.trackChatOpened(chatName, chatType.chatTypeName())
    }

    fun trackChatListClosed() {
        innerEventsTracker.trackChatListClosed()
    }

    fun trackLoadingTime(timeMs: Long, chatsCount: Int) {
        innerEventsTracker.trackLoadingTime(timeMs, chatsCount)
    }

    fun trackError(error: String?) {
        innerEventsTracker.trackError(error)
    }

    /**
     * Screen shown and hidden map to session start and end on the sender.
     */
    fun trackScreenShown() {
        innerEventsTracker.trackSessionStarted()
    }

    fun trackScreenHidden() {
        innerEventsTracker.trackSessionEnded()
    }

    fun trackMessageSent(chatName: String, chatType: Int, contentType: String, timeMs: Long) {
        // A sent message is reported through trackContentPlayed, with the chat type passed as its
        // name.
        innerEventsTracker.trackContentPlayed(chatName, chatTypeName(chatType), contentType, timeMs)
    }

    fun trackNewChatStarted() {
        // Starting a new chat is sent as trackSessionPaused, with no arguments.
        innerEventsTracker.trackSessionPaused()
    }

    fun trackChatMuted(chatName: String, chatType: Int, muteTime: Long, timeMs: Long) {
        // The flag is true only when muteTime is exactly Long.MAX_VALUE; muteTime itself is sent
        // as well.
        innerEventsTracker.trackFeedEvent(chatName, chatTypeName(chatType), muteTime, muteTime == Long.MAX_VALUE, timeMs)
    }

    fun trackMuteChanged(chatName: String, chatType: Int, muteTime: Long) {
        innerEventsTracker.trackCustomContent(chatName, chatTypeName(chatType), muteTime, muteTime == Long.MAX_VALUE)
    }

    fun trackContentShared(chatName: String, chatType: Int, contentType: String) {
        innerEventsTracker.trackContentTypeEvent(chatName, chatTypeName(chatType), contentType)
    }

    fun trackMessageSeen() {
        innerEventsTracker.trackMessageSeen()
    }

    fun trackContentOpened(contentId: String, trackingCategory: String?, trackingValue: String?, feedSource: String?, type: String?) {
        // The argument order changes here: category comes first, contentId second, and the fixed
        // source "chat" is fourth.
        innerEventsTracker.trackContentShared(
            trackingCategory,
            contentId,
            trackingValue,
            "chat",
            feedSource,
            type
        )
    }

    fun trackTextMessageSent(chatName: String, chatType: Int) {
        // Uses the same sender call as trackContentShared, with the content type fixed to "text".
        innerEventsTracker.trackContentTypeEvent(chatName, chatTypeName(chatType), "text")
    }

    fun trackChatUserOpened(chatName: String, userId: String, chatType: Int) {
        innerEventsTracker.trackChatUserOpened(chatName, userId, chatTypeName(chatType))
    }

    /**
     * A text the server refused or never answered; its row turns to the failed state.
     */
    fun trackMessageSendFailed() {
        // Sent with no properties map.
        innerEventsTracker.logEvent<Any>("Chat Message Send Failed", null)
    }

    /**
     * A member an operator removed from the chat, with the chat and the removed user.
     */
    fun trackMemberRemoved(chatName: String, userId: String, chatType: Int) {
        innerEventsTracker.logEvent(
            "Chat Member Removed",
            mapOf("chat_name" to chatName, "chat_type" to chatTypeName(chatType), "user_id" to userId)
        )
    }

    fun trackChatLeft(chatName: String, chatType: Int) {
        // Leaving a chat is reported through trackPairEvent, with the chat name and type name.
        innerEventsTracker.trackPairEvent(chatName, chatTypeName(chatType))
    }

    /** A new chat was made from a profile; same payload as "Chat Opened". */
    fun trackChatCreated(chatName: String, chatType: ChatType) {
        innerEventsTracker.logEvent("Chat Created", mapOf("chat_name" to chatName, "chat_type" to chatType.chatTypeName()))
    }
}
