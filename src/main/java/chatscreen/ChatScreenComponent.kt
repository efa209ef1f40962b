/*
 * Assembles the chat screen for one fragment. inject sets a toolbar controller, a new view-state
 * holder, a presenter built from some thirty collaborators, and the root navigation coordinator.
 * Objects made in createPresenter belong to that presenter alone, while those read from
 * dependencies are passed through as given.
 */
package chatscreen

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.chat.backend.ChatWampApi
import app.chat.blocked.ChatFeatures
import app.chat.blocked.ContentLoader
import app.chat.converter.ChatConverter
import app.chat.converter.ChatMessageToAdapterConverter
import app.chat.timeinfo.TimeInfoAnimationDirector
import app.chat.viewmodel.ChatQueryViewModel
import chat.adapter.ChatGarlaVelContentBinder
import chat.adapter.ChatMediaBinder
import chat.adapter.ChatMessageContextMenuPresenter
import chat.connection.ConnectionStatusPresenter
import chat.ui.ChatHistoryLoader
import chat.ui.ChatInputPresenter
import chat.ui.ChatMessagesLoader
import chat.ui.ChatPresenter
import chat.ui.ChatScreenPresenter
import chat.ui.FabScrollController
import javax.inject.Provider
import media.InnerEventsTracker
import mobi.garlavel.messenger2.ui.ChatMessagesLinksBinder
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import qc0.FragmentViewStatesHolderImpl
import timeinfo.TimeInfoViewController
import toolbar.ToolbarController
import wamp.messages.RpcMessageFactory

/**
 * The chat screen's component: each injection builds the screen's presenter and the helpers it
 * owns (one socket API, one toolbar presenter shared by the input bar, one time-info animator
 * shared by its view); the app-wide services come from the [ChatScreenDependencies].
 */
internal class ChatScreenComponent(
    private val dependencies: ChatScreenDependencies,
    private val fragment: Fragment,
    private val activity: AppCompatActivity,
) : ChatScreenInjector {

    override fun inject(fragment: ChatScreenFragment) {
        fragment.toolbarController = ToolbarController(activity)
        fragment.viewStatesHolder = FragmentViewStatesHolderImpl()
        // Built on every inject call, so injecting the same fragment twice gives it a second
        // presenter with its own socket API and helpers.
        fragment.presenter = createPresenter()
        // This is the same coordinator object handed to the presenter, its toolbar presenter and
        // the events tracker.
        fragment.rootNavigationController = dependencies.rootNavigationController
    }

    private fun createPresenter(): ChatScreenPresenter = with(dependencies) {
        // The same API backs the screen presenter directly and, together with the messages
        // repository, the history loader through ChatMessagesLoader.
        val api = ChatWampApi(chatSocketClient, RpcMessageFactory(regionManager), chatConnectionManager, ChatConverter(gson))
        val timeInfoAnimationDirector = TimeInfoAnimationDirector()
        // One ChatFeatures instance goes to both the input presenter and the screen presenter.
        val chatFeatures = ChatFeatures(garlaVelAppExperimentsHelper)
        val chatToolbarPresenter = ChatPresenter(fragment, rootNavigationController)
        // ChatQueryViewModel comes from a ViewModelProvider on the fragment, so it is the one
        // instance kept in that fragment's store and outlives this call. The context-menu
        // Provider, by contrast, makes a new presenter on every get().
        ChatScreenPresenter(
            api,
            chatConnectionManager,
            chatMessagesRepository,
            ChatHistoryLoader(ChatMessagesLoader(api, chatMessagesRepository)),
            FabScrollController(),
            lifecycle,
            ChatMessageToAdapterConverter(),
            chatUpdatesProvider,
            TimeInfoViewController(timeInfoAnimationDirector),
            ChatGarlaVelContentBinder(),
            ContentLoader(garlaVelContentRepository),
            timeInfoAnimationDirector,
            ChatMessagesLinksBinder(),
            chatListManager,
            antispamManager,
            chatsRepository,
            InnerEventsTracker(fragment, uploadFileToChatViewModel, rootNavigationController),
            rootNavigationController,
            blockedUsersProvider,
            ViewModelProvider(fragment)[ChatQueryViewModel::class.java],
            uploadFileToChatViewModel,
            chatNotificationsHandler,
            ChatInputPresenter(chatFeatures, keyboardController, chatToolbarPresenter, garlaVelAppExperimentsHelper),
            ChatMediaBinder(),
            Provider { ChatMessageContextMenuPresenter(activity, alertDialogRxFactory, chatMessageReportManager) },
            chatFeatures,
            chatToolbarPresenter,
            chatAnalyticsManager,
            inAppInviteNotificationsController,
            ConnectionStatusPresenter(chatConnectionManager),
            rootMenuItemProvider,
            garlaVelAppFeaturesHelper,
            garlaVelAppExperimentsHelper,
        )
    }
}
