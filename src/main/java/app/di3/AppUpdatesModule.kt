/*
 * Builds the presenters that handle app updates and the menu badge for a fragment screen.
 * createAppUpdatesPresenter pairs a force-update presenter with either the in-app update presenter
 * from createAppUpdatesDelegate or a no-op, and hands both to AppUpdateDelegate as Providers. The
 * in-app presenter receives a Provider of the store made by provideInAppUpdatesStore. No method
 * here carries a scope, so feature checks run again each time a binding is provided.
 */
package app.di3

import dagger.Module
import javax.inject.Named
import javax.inject.Provider
import dagger.Provides
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.analytics4.AnalyticsEventSender
import ads.state.AdStateProvider
import forceupdate.ForceUpdateCriterion
import app.inappupdate.presenter.AppUpdateDelegate
import app.inappupdate.presenter.InAppUpdatesPresenter
import dagger.Lazy
import app.updateprompt.InAppUpdatesCriterion
import app.updateprompt.InAppUpdatesPopupCriterion
import inappupdate.InAppUpdatesStore
import inappupdate.InAppUpdatesStoreFactory
import menu.tabs.InnerEventsGate
import menu.tabs.BadgeCounter
import menu.tabs.MenuTabsVisibility
import menu.tabs.MenuTabsContract
import menu.badge.presenter.MenuBadgePresenter
import menu.badge.presenter.NoOpMenuBadgePresenter
import resources.ResourceProvider
import ui.view.base.ViewAttachable

@Module
object AppUpdatesModule {

    /**
     * The in-app presenter comes from the createAppUpdatesDelegate binding below. Neither Provider
     * is called here, so the chosen presenters are only built when AppUpdateDelegate asks for
     * them.
     */
    @JvmStatic
    @Provides
    @Named("createAppUpdatesPresenter")
    fun createAppUpdatesPresenter(
        fragment: Fragment,
        inAppUpdatesPopupCriterion: InAppUpdatesPopupCriterion,
        inAppUpdatesCriterion: InAppUpdatesCriterion,
        forceUpdateCriterion: ForceUpdateCriterion,
        @Named("forceUpdatePresenter") forceUpdatePresenter: Provider<ViewAttachable>,
        @Named("createAppUpdatesDelegate") inAppUpdatesPresenter: Provider<ViewAttachable>
    ): ViewAttachable {
        // Fragments that may not show the update popup get a presenter that does nothing
        val inAppUpdatePresenter = if (inAppUpdatesPopupCriterion.isFeaturedFragment(fragment)) {
            inAppUpdatesPresenter
        } else {
            // The no-op is wrapped in a Provider so both branches hand AppUpdateDelegate the
            // same type.
            Provider { createNoOpPresenter() }
        }

        // Both criteria go to AppUpdateDelegate unchanged; this method only decides which in-app
        // presenter the delegate may use.
        return AppUpdateDelegate(inAppUpdatesCriterion, forceUpdateCriterion, forceUpdatePresenter, inAppUpdatePresenter)
    }

    /**
     * Ignores the view and arguments it is attached with and holds no state, so attach and detach
     * may be called in any order.
     */
    class NoOpPresenter : ViewAttachable {

        override fun attach(view: View, args: Bundle) {}

        override fun detach() {}
    }

    private fun createNoOpPresenter(): ViewAttachable {
        return NoOpPresenter()
    }

    @JvmStatic
    @Provides
    @Named("createAppUpdatesDelegate")
    fun createAppUpdatesDelegate(
        coroutinesDispatchersProvider: AdStateProvider,
        resourcesProvider: ResourceProvider,
        inAppUpdatesStore: Provider<InAppUpdatesStore>,
        activity: AppCompatActivity,
        fragment: Fragment,
        innerEventsTracker: AnalyticsEventSender
    ): ViewAttachable {
        // The store is passed on as a Provider, so building this presenter does not create the
        // store.
        return InAppUpdatesPresenter(
            coroutinesDispatchersProvider,
            resourcesProvider,
            inAppUpdatesStore,
            activity,
            fragment,
            innerEventsTracker,
        )
    }


    /**
     * The binding has no scope, so each Provider.get() on InAppUpdatesStore calls onCreateStore()
     * again, including the Provider handed to InAppUpdatesPresenter.
     */
    @JvmStatic
    @Provides
    fun provideInAppUpdatesStore(factory: InAppUpdatesStoreFactory): InAppUpdatesStore {
        return factory.onCreateStore()
    }

    @JvmStatic
    @Provides
    fun createMenuBadgePresenter(
        fragment: Fragment,
        menuBadgeCriterion: MenuTabsVisibility,
        menuBadgeAnalyticsManagerLazy: Lazy<InnerEventsGate>,
        menuBadgeControllerLazy: Lazy<BadgeCounter>
    ): MenuTabsContract {
        // The && short-circuits, so shouldShowInMenu is only asked when collective tabs are
        // enabled. The Lazy dependencies are only resolved in the first branch, so with the
        // feature off this method builds neither BadgeCounter nor InnerEventsGate.
        return if (menuBadgeCriterion.isCollectiveTabsEnabled() && menuBadgeCriterion.shouldShowInMenu(fragment)) {
            MenuBadgePresenter(
                menuBadgeControllerLazy.get(),
                menuBadgeAnalyticsManagerLazy.get(),
                fragment
            )
        } else {
            NoOpMenuBadgePresenter()
        }
    }

}
