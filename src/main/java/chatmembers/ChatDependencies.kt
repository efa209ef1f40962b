package chatmembers

import analytics2.AnalyticsChatTracker
import app.chat.blocked.ChatListRepository
import app.messenger.socket.ChatConnectionManager
import app.messenger.socket.ChatSocketClient
import app.navigation2.FragmentRouter
import app.navigation4.ChatNavigator
import app.navigation4.ProfileNavigator
import chat.search.ChatDialogsCreator
import com.google.gson.Gson
import region.RegionManager

/**
 * What the chat members screen's component (app.chatmembers.ChatMembersComponentFactory) reads
 * from the activity component to page through a chat's members and act on them.
 */
interface ChatDependencies {
    val chatSocketClient: ChatSocketClient
    val chatConnectionManager: ChatConnectionManager
    val gson: Gson
    val regionManager: RegionManager
    val fragmentNavigator: FragmentRouter
    val chatDialogsCreator: ChatDialogsCreator
    val chatListManager: ChatListRepository
    val chatAnalyticsManager: AnalyticsChatTracker
    val profileCoordinator: ProfileNavigator
    val chatCoordinator: ChatNavigator
}
