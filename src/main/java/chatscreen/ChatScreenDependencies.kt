/*
 * Declares each external service the chat screen needs as a read-only property, so
 * ChatScreenInjector.Factory.create can build a ChatScreenComponent from one object plus the
 * fragment and activity. An implementer supplies every property; the interface holds no state and
 * imposes no call order.
 */
package chatscreen

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.abuse.RxDialogs
import app.chat.blocked.BlockedUsersPresenter
import app.chat.blocked.ChatEventBus
import app.chat.blocked.ChatListRepository
import app.chat.blocked.MessageLinkFilter
import app.chat.viewmodel.ChatUploadViewModel
import content.actions.ContentActionsRepository
import app.deeplink.DeepLinkResolver
import app.deeplink.DeepLinkRouter
import app.deviceid.KeyboardController
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.feed3.FeedTypeProvider
import app.features.profile.NicknameColorProvider
import app.messenger.socket.ChatConnectionManager
import app.messenger.socket.ChatSocketClient
import app.navigation3.AppFlowCoordinator
import analytics2.AnalyticsChatTracker
import chat.adapter.ReportMessageManager
import chat.invite.InvitesPresenter
import chat.list.ChatRepository
import chat.ui.ChatMessagesRepository
import com.google.gson.Gson
import mobi.garlavel.messenger2.notifications.ChatNotificationsHandler
import region.RegionManager
import app.result.ResultListenerRegistry

interface ChatScreenDependencies {
    /**
     * Host context and lifecycle; the fragment and activity themselves are not part of this
     * interface and go to the factory as separate arguments.
     */
    val context: Context
    val lifecycle: Lifecycle
    /**
     * Several property names here and below differ from their types, such as rootMenuItemProvider
     * typed as FeedTypeProvider. Renaming a property means changing every implementer and every
     * reader, because Kotlin binds properties by name.
     */
    val rootMenuItemProvider: FeedTypeProvider
    val blockedUsersProvider: BlockedUsersPresenter
    val chatsRepository: ChatRepository
    val chatMessagesRepository: ChatMessagesRepository
    val chatSocketClient: ChatSocketClient
    val chatConnectionManager: ChatConnectionManager
    val chatAnalyticsManager: AnalyticsChatTracker
    val garlaVelContentRepository: ContentActionsRepository
    val garlaVelAppExperimentsHelper: ExperimentSettings
    val garlaVelAppFeaturesHelper: FeatureSettings
    val nicknameColorManager: NicknameColorProvider
    val rootNavigationController: AppFlowCoordinator
    val uploadFileToChatViewModel: ChatUploadViewModel
    val alertDialogRxFactory: RxDialogs
    val regionManager: RegionManager
    val resultListenerManager: ResultListenerRegistry
    val deepLinkingProcessor: DeepLinkRouter
    val deepLinkHTTPSSchemeParser: DeepLinkResolver
    val chatUpdatesProvider: ChatEventBus
    val inAppInviteNotificationsController: InvitesPresenter
    val chatMessageReportManager: ReportMessageManager
    val chatNotificationsHandler: ChatNotificationsHandler
    val chatListManager: ChatListRepository
    val gson: Gson
    val keyboardController: KeyboardController
    val antispamManager: MessageLinkFilter
}
