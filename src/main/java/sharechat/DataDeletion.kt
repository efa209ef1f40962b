package sharechat

import android.content.Context
import app.chat.blocked.ChatListRepository
import app.chat.criteria.ChatEnabledCriterion
import app.connectivity.ConnectivityMonitor
import app.deviceid.KeyboardController
import app.experiments2.ExperimentSettings
import app.messenger.socket.ChatConnectionManager
import app.messenger.socket.ChatSocketClient
import app.presenter.ProgressDialogController
import analytics2.AnalyticsChatTracker
import com.google.gson.Gson
import mobi.garlavel.messenger2.ui.sharing.ShareToChatViewModel
import mobi.garlavel.messenger2.ui.sharing.SharingResultProxy
import region.RegionManager

/**
 * What the share-to-chat component ([ShareToChatComponent]) reads from the activity's component:
 * the chat socket and its connection, the chat list to search, and the screen helpers its
 * presenter uses. The name is the one the component's decompiled code gives it.
 */
interface DataDeletion {
    val chatSocketClient: ChatSocketClient
    val chatConnectionManager: ChatConnectionManager
    val gson: Gson
    val context: Context
    val chatListManager: ChatListRepository
    val regionManager: RegionManager
    val keyboardController: KeyboardController
    val progressDialogController: ProgressDialogController
    val openChatEnabledCriterion: ChatEnabledCriterion
    val sharingResultProxy: SharingResultProxy
    val connectivityMonitor: ConnectivityMonitor
    val shareToChatViewModel: ShareToChatViewModel
    val chatAnalyticsManager: AnalyticsChatTracker
    val garlaVelAppExperimentsHelper: ExperimentSettings
}
