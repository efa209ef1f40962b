package app.fragment.injection

import app.actionsheet.ActionSheetHolder
import androidx.fragment.app.Fragment
import com.common.app.MainApplication
import ads3.InteractorLocator
import app.process.ProcessLifecycleTracker
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.comments.NewCommentsFragment
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.di.component.AppComponent
import mobi.garlavel.di.component.DaggerAppComponent
import mobi.garlavel.di.component.FragmentComponent
import mobi.garlavel.di.component.GalleryFragmentComponent
import mobi.garlavel.di.component.CommentsComponent
import mobi.garlavel.gallery_new.NewGalleryFragment
import app.di3.CommentsModule
import app.di3.FragmentModule
import app.di3.GalleryFragmentModule
import app.di3.ScreenFactory
import paywall.PaywallDelegate
import app.registry.ComponentRegistry

/**
 * Open so that a subclass passed to Injector.init can override how components are built.
 */
open class DiComponentFactory {

    open fun createActivityComponent(
        appComponent: AppComponent,
        activity: GarlaVelActivity
    ): ActivityComponent {
        // These registry lookups run when the first provider needs them, not while the component
        // is built. Each runs at most once per activity component.
        val gdprComponent by lazy { ComponentRegistry.gdpr().getComponent() }
        val premiumComponent by lazy { ComponentRegistry.premium().component() }
        val shareComponent by lazy { ComponentRegistry.share().getComponent() }

        // The feature flag is read each time this provider runs, not when the module is
        // constructed.
        val module = ScreenFactory(
            activity,
            {
                // With the flag on, the delegate reads the premium component on each call
                if (InteractorLocator.getInstance().isFeatureEnabled()) {
                    PaywallDelegate { premiumComponent.paywallController().paywall() }
                } else {
                    gdprComponent.paywallDelegate()
                }
            },
            { premiumComponent.paywallController() },
            { shareComponent.surveyDialogLauncher() },
            { shareComponent.shareHandler() },
            { ComponentRegistry.navigation().component().navigator() },
            { ComponentRegistry.navigation().component().navigationController() },
            { ComponentRegistry.rating().component().ratingManager() },
            { ComponentRegistry.onboarding().component().onboardingStarter() },
            { ComponentRegistry.componentHolders().component().componentHolderProvider() },
            { ComponentRegistry.boostPaywall().component().boostPaywallManager() },
            { ComponentRegistry.boostPaywall().component().boostPaywallDialogStarter },
            { ComponentRegistry.lansaRa().component().lansaRaManager() },
            { ComponentRegistry.lansaRa().component().lansaRaDialogStarter },
            { ComponentRegistry.subscriptions().component().subscriptionsManager() },
            { ComponentRegistry.subscriptions().component().subscriptionsStarter() },
            { ComponentRegistry.bans().component().banManager() },
            { ComponentRegistry.bans().component().banDialogStarter() },
            { ComponentRegistry.chats().component().chatsStarter() },
            { ComponentRegistry.profile().component().profileStarter() },
            { ComponentRegistry.comments().component().commentsStarter() },
            { ComponentRegistry.reactions().component().reactionsPaywallStarter() },
            { ComponentRegistry.notifications().component().notificationsStarter() },
            { ComponentRegistry.ads().component().adsManager() },
            { ComponentRegistry.search().requireComponent().searchStarter() }
        )
        return appComponent.createActivityComponent(module)
    }

    open fun createAppComponent(application: MainApplication, lifecycleOwner: ProcessLifecycleTracker): AppComponent {
        return DaggerAppComponent.factory().create(application, lifecycleOwner)
    }

    open fun createCommentsComponent(
        fragmentComponent: FragmentComponent,
        newCommentsFragment: NewCommentsFragment
    ): CommentsComponent {
        return fragmentComponent.plus(CommentsModule(newCommentsFragment))
    }

    open fun createFragmentComponent(
        activityComponent: ActivityComponent,
        fragment: Fragment
    ): FragmentComponent {
        return activityComponent.plus(FragmentModule(fragment))
    }

    open fun createGalleryComponent(
        fragmentComponent: FragmentComponent,
        fragment: NewGalleryFragment
    ): GalleryFragmentComponent {

        // Both providers share this, so ActionSheetHolder.component() is called at most once per
        // gallery component, on first use.
        val actionSheetComponent by lazy { ActionSheetHolder.component() }

        return fragmentComponent.plus(
            GalleryFragmentModule(
                fragment,
                { actionSheetComponent.actionSheetStarter() },
                { actionSheetComponent.actionSheetController() })
        )
    }
}
