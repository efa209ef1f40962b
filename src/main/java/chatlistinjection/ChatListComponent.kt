/*
 * Builds, for one chat-list fragment, the list presenter and the menu-screen pieces from the
 * activity component, constructing most helpers itself rather than reading them from the graph.
 * inject runs the menu-screen step first and then creates the presenter. The popup and presenter
 * steps each make their own objects; the single in-app updates store is the only object the
 * component keeps across calls.
 */
package chatlistinjection

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.chat.backend.ChatWampApi
import app.chat.converter.ChatConverter
import app.di3.AppUpdatesModule
import app.fragment.injection.Injector
import app.inappupdate.presenter.InAppUpdatesPresenter
import app.presenter.EmptyPresenter
import app.review.ReviewEligibility
import app.updateprompt.InAppUpdatesCriterion
import app.updateprompt.InAppUpdatesPopupCriterion
import app.updateprompt.UpdatePopupCriterion
import chat.connection.ConnectionStatusPresenter
import chat.invites.ChatInvitesManager
import chat.list.ChatListPresenter
import dagger.Lazy
import forceupdate.ForceUpdateCriterion
import forceupdate.ForceUpdatePopupCriterion
import forceupdate.ForceUpdatePrefs
import inappupdate.InAppUpdatesStoreFactory
import javax.inject.Provider
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.main.NewMenuFragment
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import popup.PopupQueuePresenter
import privacysettings.CylaDorCriterion
import qc0.FragmentViewStatesHolderImpl
import toolbar.ToolbarController
import wamp.messages.RpcMessageFactory

/**
 * The chat list's component. Besides the list presenter it hands the menu screen base
 * (NewMenuFragment) its pieces as the generated menu-screen components do (ChatBlockedComponent2,
 * ZenvoRixComponent): the popup queue over the app-update presenters, the menu badge presenter
 * and the menu criteria.
 */
internal class ChatListComponent(
    private val dependencies: ActivityComponent,
    private val fragment: Fragment,
    private val activity: AppCompatActivity,
) : ChatListInjector {

    /** One in-app updates store per component, made when first asked for. */
    private val inAppUpdatesStore by lazy {
        // Built from the activity component's members. The default synchronized mode of by lazy
        // gives every reader this one store.
        with(dependencies) {
            InAppUpdatesStoreFactory(
                storeFactory, coroutinesDispatchersProvider, context,
                garlaVelAppFeaturesHelper, activity, rxActivityResultManager,
            ).onCreateStore()
        }
    }

    /**
     * Fills the fragment's menu-screen fields first, then sets its presenter.
     */
    override fun inject(fragment: NewChatListFragment) {
        injectMenuScreen(fragment)
        fragment.presenter = createPresenter()
    }

    /** The menu screen base's pieces, for the chat screens built on it (the list, the user management screen). */
    fun injectMenuScreen(fragment: NewMenuFragment) {
        fragment.toolbarController = ToolbarController(activity)
        fragment.viewStatesHolder = FragmentViewStatesHolderImpl()
        fragment.popupQueuePresenter = createPopupQueuePresenter()
        fragment.featuredCollectiveTabsInMenuCriterion = dependencies.featuredCollectiveTabsInMenuCriterion
        fragment.newSectionNamesCriterion = dependencies.newSectionNamesCriterion
        // Here this.fragment is the Fragment the component was made with, and the bare fragment is
        // the NewMenuFragment parameter that shadows it. The two Lazy lambdas read their
        // dependency again on each get() and do not cache it.
        fragment.menuBadgeToolbarController = AppUpdatesModule.createMenuBadgePresenter(
            this.fragment,
            dependencies.menuBadgeCriterion,
            Lazy { dependencies.menuBadgeAnalyticsManager },
            Lazy { dependencies.menuBadgeController },
        )
        fragment.menuCriterion = dependencies.menuCriterion
    }

    private fun createPopupQueuePresenter(): PopupQueuePresenter = with(dependencies) {
        // Each of these two criteria is made once here and passed to the app-updates presenter, to
        // UpdatePopupCriterion and to ForceUpdatePopupCriterion, so all three see the same
        // instances.
        val inAppUpdatesCriterion = InAppUpdatesCriterion(garlaVelAppFeaturesHelper)
        val forceUpdateCriterion = ForceUpdateCriterion(garlaVelAppFeaturesHelper)
        // The Lazy here and the Provider in the updates presenter both read the lazy
        // inAppUpdatesStore property, so the criterion and every updates presenter share one store
        // per component.
        val inAppUpdatesPopupCriterion = InAppUpdatesPopupCriterion(
            Lazy { inAppUpdatesStore },
            prefs,
            ReviewEligibility(prefs, garlaVelAppExperimentsHelper),
            melneTroPopupManager,
            geoCriterion,
            garraRiaShouldShowManager,
        )
        // Each of the two Provider arguments builds a fresh presenter on each get(): either an
        // EmptyPresenter, or an InAppUpdatesPresenter over the shared store.
        val popup = AppUpdatesModule.createAppUpdatesPresenter(
            fragment,
            inAppUpdatesPopupCriterion,
            inAppUpdatesCriterion,
            forceUpdateCriterion,
            Provider { EmptyPresenter() },
            Provider {
                InAppUpdatesPresenter(
                    coroutinesDispatchersProvider, resourcesProvider, Provider { inAppUpdatesStore },
                    activity, fragment, innerEventsTracker,
                )
            },
        )
        PopupQueuePresenter(
            popup,
            UpdatePopupCriterion(inAppUpdatesCriterion, forceUpdateCriterion, inAppUpdatesPopupCriterion, ForceUpdatePopupCriterion(userUISessionDataManager, ForceUpdatePrefs(prefs), forceUpdateCriterion, inAppUpdatesCriterion)),
        )
    }

    private fun createPresenter(): ChatListPresenter = with(dependencies) {
        // One API instance serves both the invites manager and the list presenter.
        val api = ChatWampApi(chatSocketClient, RpcMessageFactory(regionManager), chatConnectionManager, ChatConverter(gson))
        // unreadCountMessagesUpdater comes from the app component through Injector rather than
        // from dependencies. ConnectionStatusPresenter and CylaDorCriterion are created anew on
        // each injection.
        ChatListPresenter(
            chatConnectionManager,
            chatCoordinator,
            chatListManager,
            ChatInvitesManager(api, authSessionManager),
            chatUpdatesProvider,
            chatDialogsCreator,
            blockedUsersProvider,
            api,
            chatsRepository,
            chatScreenNavigator,
            chatAnalyticsManager,
            openChatAnnouncementCriterion,
            openChatEnabledCriterion,
            keyboardController,
            snackHelper,
            antispamManager,
            Injector.getAppComponent().unreadCountMessagesUpdater,
            ConnectionStatusPresenter(chatConnectionManager),
            CylaDorCriterion(garlaVelAppExperimentsHelper),
        )
    }
}
