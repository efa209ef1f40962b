package chatinvites

import app.chat.blocked.ChatEventBus
import app.chat.blocked.ChatNavigator
import app.chat.criteria.ChatEnabledCriterion
import app.messenger.socket.ChatConnectionManager
import app.messenger.socket.ChatSocketClient
import app.navigation3.AppFlowCoordinator
import auth.AuthSessionManager
import com.google.gson.Gson
import region.RegionManager

/**
 * What the chat invites screen's component (chat.invites.di.ChatInvitesComponent) reads from the
 * activity component to list, accept and decline invites.
 */
interface ChatDependencies {
    val rootNavigationController: AppFlowCoordinator
    val chatSocketClient: ChatSocketClient
    val chatConnectionManager: ChatConnectionManager
    val gson: Gson
    val regionManager: RegionManager
    val authSessionManager: AuthSessionManager
    val chatUpdatesProvider: ChatEventBus
    val chatScreenNavigator: ChatNavigator
    val openChatEnabledCriterion: ChatEnabledCriterion
}
