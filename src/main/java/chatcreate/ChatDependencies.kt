/*
 * Lists, as read-only properties, the services and data sources a chat-creation component expects
 * its host to supply, including navigation, socket connection, region, dialogs, keyboard, activity
 * results and both chat DAOs. An implementer must supply every property.
 */
package chatcreate

import android.content.Context
import app.chat.blocked.ChatEventBus
import app.chat.blocked.ChatNavigator2
import app.activityresult.ActivityResultDispatcher
import app.chat.viewmodel.ChatShareViewModel
import app.deviceid.KeyboardController
import app.messenger.socket.ChatConnectionManager
import app.messenger.socket.ChatSocketClient
import app.navigation3.AppFlowCoordinator
import chat.search.ChatDialogsCreator
import com.google.gson.Gson
import app.presenter.ProgressDialogController
import dao.ChatDao
import dao.ChatEntityDao
import region.RegionManager

interface ChatDependencies {
    val context: Context
    val regionManager: RegionManager
    val newMessengerNavigator: ChatNavigator2
    val rootNavigationController: AppFlowCoordinator
    val chatUpdatesProvider: ChatEventBus
    val gson: Gson
    val chatSocketClient: ChatSocketClient
    val chatConnectionManager: ChatConnectionManager
    /**
     * These are the same two DAO types that ChatRepository takes in its constructor.
     */
    val chatMessagesEntityDao: ChatDao
    val chatEntityDao: ChatEntityDao
    val createChatViewModel: ChatShareViewModel
    val chatDialogsCreator: ChatDialogsCreator
    val progressDialogController: ProgressDialogController
    val rxActivityResultManager: ActivityResultDispatcher
    val keyboardController: KeyboardController
}
