package createchat

import analytics2.AnalyticsChatTracker
import app.chat.blocked.ChatListRepository
import app.chat.blocked.ChatNavigator
import app.chat.criteria.ChatEnabledCriterion
import app.chat.criteria.OpenChatEnabledCriterion
import app.deviceid.KeyboardController
import app.messenger.socket.ChatConnectionManager
import app.messenger.socket.ChatSocketClient
import app.navigation3.AppFlowCoordinator
import auth.AuthSessionManager
import chat.search.ChatDialogsCreator
import com.google.gson.Gson
import region.RegionManager

/**
 * What the new-chat screen's component (chat.createchat.di.CreateChatComponent) reads from the
 * activity component to search users and open or create a chat with them.
 */
interface ChatCreateDependencies {
    val rootNavigationController: AppFlowCoordinator
    val chatSocketClient: ChatSocketClient
    val chatConnectionManager: ChatConnectionManager
    val gson: Gson
    val regionManager: RegionManager
    val authSessionManager: AuthSessionManager
    val chatListManager: ChatListRepository
    val openChatEnabledCriterion: ChatEnabledCriterion
    val openChatAnnouncementCriterion: OpenChatEnabledCriterion
    val keyboardController: KeyboardController
    val chatScreenNavigator: ChatNavigator
    val chatDialogsCreator: ChatDialogsCreator
    val chatAnalyticsManager: AnalyticsChatTracker
}
