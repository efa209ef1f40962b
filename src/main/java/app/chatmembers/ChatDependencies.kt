/*
 * Lists, as read-only properties, the objects the chat members code needs from outside: chat list,
 * socket client and connection manager, analytics, Gson, region, dialog creation and navigation.
 */
package app.chatmembers

import analytics2.AnalyticsChatTracker
import app.chat.blocked.ChatListRepository
import app.messenger.socket.ChatConnectionManager
import app.messenger.socket.ChatSocketClient
import app.navigation4.ChatNavigator
import app.navigation4.ProfileNavigator
import mobi.garlavel.bans.user.AppealStatus
import chat.search.ChatDialogsCreator
import com.google.gson.Gson
import region.RegionManager

interface ChatDependencies {

    val chatListManager: ChatListRepository
    val chatSocketClient: ChatSocketClient
    val chatConnectionManager: ChatConnectionManager
    val fragmentNavigator: AppealStatus
    val chatAnalyticsManager: AnalyticsChatTracker
    val gson: Gson
    val regionManager : RegionManager
    val chatDialogsCreator: ChatDialogsCreator

    /**
     * The two navigators stand apart from the rest and are supplied the same way, one instance per
     * property.
     */
    val chatCoordinator: ChatNavigator
    val profileCoordinator: ProfileNavigator
}
