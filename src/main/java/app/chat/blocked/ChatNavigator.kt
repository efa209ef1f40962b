/*
 * Opens either a chat or the main menu, choosing by whether the current session is a guest
 * session.
 */
package app.chat.blocked

import javax.inject.Inject
import auth.AuthSessionManager
import app.navigation4.ChatNavigator as ChatCoordinatorLegacy
import app.navigation4.MenuNavigator
import mobi.garlavel.messenger2.models.Chat

class ChatNavigator @Inject constructor(
    private val chatCoordinator: ChatCoordinatorLegacy,
    private val menuCoordinator: MenuNavigator,
    private val sessionManager: AuthSessionManager,
) {

    /**
     * All arguments go unchanged to the legacy chat navigator, and requireSession() runs on every
     * call, so the check reflects the session at the moment of opening.
     */
    fun openChat(
        chat: Chat? = null,
        chatName: String? = null,
        chatTitle: String? = null,
        replace: Boolean = false,
    ) {
        // Guests never reach the chat. They are sent to the main menu instead.
        when (sessionManager.requireSession().isGuest) {
            true -> openMenu()
            else -> chatCoordinator.openChat(chat, chatName, chatTitle, replace)
        }
    }

    fun openMenu() {
        menuCoordinator.openMainMenu()
    }
}
