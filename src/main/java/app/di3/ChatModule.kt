/*
 * Supplies activity-scoped chat view models and the invites presenter. Each view model is fetched
 * from the activity's ViewModelStore, so fragments of one activity share one instance. The private
 * create methods run only when the store has no instance of that class yet.
 */
package app.di3

import dagger.Module
import dagger.Provides
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.chat.backend.ChatWampApi
import app.chat.blocked.ChatFeatures
import app.chat.viewmodel.ChatShareViewModel
import app.chat.viewmodel.ChatUploadViewModel
import app.chat.viewmodel.SharingItemsViewModel
import dagger.Lazy
import app.viewmodel.ViewModelHelper
import analytics2.AnalyticsChatTracker
import chat.invite.InAppInvitesPresenter
import chat.invite.InvitesPresenter
import chat.invite.NoOpInvitesPresenter
import chat.ui.ChatMessagesRepository

@Module
class ChatModule {

    private fun createChatViewModel(
        messagesRepository: ChatMessagesRepository,
        chatAnalyticsManager: AnalyticsChatTracker,
        chatBackendFacade: ChatWampApi
    ): ChatUploadViewModel {
        return ChatUploadViewModel(
            messagesRepository,
            chatAnalyticsManager,
            chatBackendFacade
        )
    }

    private fun createChatListViewModel(): ChatShareViewModel {
        return ChatShareViewModel()
    }

    private fun createChatInputViewModel(): SharingItemsViewModel {
        return SharingItemsViewModel()
    }

    /**
     * Dagger resolves the repository, tracker and ChatWampApi on every call, but they only reach a
     * view model the first time. Later calls return the stored ChatUploadViewModel and leave these
     * arguments unused.
     */
    @Provides
    fun provideChatViewModel(
        activity: AppCompatActivity,
        messagesRepository: ChatMessagesRepository,
        chatAnalyticsManager: AnalyticsChatTracker,
        chatBackendFacade: ChatWampApi
    ): ChatUploadViewModel {
        return ViewModelProvider(activity, ViewModelHelper.ProviderBaseFactory {
            createChatViewModel(
                messagesRepository = messagesRepository,
                chatAnalyticsManager = chatAnalyticsManager,
                chatBackendFacade = chatBackendFacade
            )
        }).get(ChatUploadViewModel::class.java)
    }

    @Provides
    fun provideChatListViewModel(
        activity: AppCompatActivity,
    ): ChatShareViewModel {
        return ViewModelProvider(activity, ViewModelHelper.ProviderBaseFactory {
            createChatListViewModel()
        }).get(ChatShareViewModel::class.java)
    }

    /**
     * Dagger's Lazy defers building InAppInvitesPresenter until get() is called, so with in-app
     * invites disabled this method creates neither the real presenter nor its dependencies.
     */
    @Provides
    fun provideInAppInviteNotifications(
        chatCriterion: ChatFeatures,
        realInAppInviteNotificationsController: Lazy<InAppInvitesPresenter>,
    ): InvitesPresenter {
        return if (chatCriterion.isInAppInvitesEnabled()) {
            realInAppInviteNotificationsController.get()
        } else {
            NoOpInvitesPresenter()
        }
    }

    /**
     * As with provideChatListViewModel, the instance is keyed by class in the activity's store. It
     * survives configuration changes until the activity finishes.
     */
    @Provides
    fun provideChatInputViewModel(
        activity: AppCompatActivity
    ): SharingItemsViewModel {
        return ViewModelProvider(activity, ViewModelHelper.ProviderBaseFactory {
            createChatInputViewModel()
        }).get(SharingItemsViewModel::class.java)
    }

}
