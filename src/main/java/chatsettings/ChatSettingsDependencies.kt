package chatsettings

import analytics2.AnalyticsChatTracker
import app.chat.blocked.BlockedUsersPresenter
import app.chat.blocked.ChatEventBus
import app.chat.blocked.ChatListRepository
import app.experiments2.ExperimentSettings
import app.messenger.socket.ChatConnectionManager
import app.messenger.socket.ChatSocketClient
import app.navigation3.AppFlowCoordinator
import chat.search.ChatDialogsCreator
import com.google.gson.Gson
import dao.ChatDao
import dao.ChatEntityDao
import mobi.garlavel.messenger2.notifications.ChatNotificationsHandler
import region.RegionManager

/**
 * What the chat settings component (chat.settings.di.ChatSettingsComponent) reads from the
 * activity component: the chat socket, the stored chats and the app-wide chat services.
 * Names and types follow ChatScreenDependencies, so the activity component can supply both.
 */
interface ChatSettingsDependencies {
    val chatSocketClient: ChatSocketClient
    val chatConnectionManager: ChatConnectionManager
    val blockedUsersProvider: BlockedUsersPresenter
    val chatUpdatesProvider: ChatEventBus
    val chatDialogsCreator: ChatDialogsCreator
    val chatAnalyticsManager: AnalyticsChatTracker
    val chatNotificationsHandler: ChatNotificationsHandler
    val rootNavigationController: AppFlowCoordinator
    val chatListManager: ChatListRepository
    val garlaVelAppExperimentsHelper: ExperimentSettings
    val regionManager: RegionManager
    val gson: Gson
    val chatEntityDao: ChatEntityDao
    val chatMessagesEntityDao: ChatDao
}
