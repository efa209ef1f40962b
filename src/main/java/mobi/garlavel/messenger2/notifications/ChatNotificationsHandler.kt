package mobi.garlavel.messenger2.notifications

import javax.inject.Inject
import notifications.display.NotificationDispatcher

/**
 * Keeps the chat notifications in step with the chat screen: the chat on screen is remembered so
 * that its pushes need not be shown, and its notifications are taken down once its messages are
 * bound, because the user is reading them.
 */
class ChatNotificationsHandler @Inject constructor(private val notificationDispatcher: NotificationDispatcher) {

    /** The name of the chat the screen shows, or null while no chat is on screen. */
    @Volatile
    var openedChatName: String? = null
        private set

    fun onChatOpened(chatName: String) {
        openedChatName = chatName
    }

    /** A later close of another chat must not clear the one now on screen. */
    fun onChatClosed(chatName: String) {
        if (openedChatName == chatName) {
            openedChatName = null
        }
    }

    fun onChatBound(chatName: String) {
        notificationDispatcher.cancelByChannelUrl(chatName)
    }
}
