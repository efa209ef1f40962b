/*
 * Builds the dependency-injection components: the app component comes from the generated Dagger
 * factory, and each GarlaVelActivity gets an activity component from a ScreenFactory module.
 * Fragment, comments and gallery components are derived from their parent component through plus.
 * ActivityInjector calls createActivityComponent with the app component it received in init, and
 * an activity component is the parent passed to createFragmentComponent. Every method and the
 * class itself are open, so a subclass can replace any step.
 */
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
import gdpr.GdprContainerProvider
import app.registry.ComponentRegistry

open class DiComponentFactory {

    /**
     * Every argument after the activity is a lambda, so this method performs no registry lookups
     * itself. Each lookup runs whenever ScreenFactory invokes that lambda.
     */
    open fun createActivityComponent(
        appComponent: AppComponent,
        activity: GarlaVelActivity
    ): ActivityComponent {
        // These lazy locals are captured by the lambdas below. Each is resolved at most once per
        // call, on first use, and every call gets a fresh pair.
        val gdprComponent by lazy { ComponentRegistry.gdprModule.getGdprComponent() }
        // Reached only through the premium branch of the first provider. The separate premium
        // manager lambda further down calls the registry on every invocation instead of using
        // this.
        val premiumComponent by lazy { ComponentRegistry.premiumFeature.getPremiumApi().getPremiumManager() }

        // The first lambda re-reads isPremiumEnabled on each invocation, so the choice between the
        // two GdprContainerProvider instances can change while the activity lives.
        val module = ScreenFactory(
            activity,
            {
                // With the flag on, the delegate reads the premium component on each call
                if (InteractorLocator.getInteractor().isPremiumEnabled) {
                    GdprContainerProvider { premiumComponent.getFeatureStore() }
                } else {
                    // The gdpr component is resolved once through the lazy, but
                    // hostedFragmentComponent().descriptor() is called on every use of this
                    // provider.
                    GdprContainerProvider { gdprComponent.hostedFragmentComponent().descriptor() }
                }
            },
            { ComponentRegistry.privacyFeature.getComponent().getAdLoaderProvider() },
            { ComponentRegistry.authenticatorFeature.getComponent().dialogLauncher },
            { ComponentRegistry.authenticatorFeature.getComponent().surveyRepository },
            { ComponentRegistry.menuFeature.getFeatureApi().navigator() },
            { ComponentRegistry.menuFeature.getFeatureApi().navigationController() },
            { ComponentRegistry.rating().component().ratingManager() },
            { ComponentRegistry.settingsFeature.component.galleryDialogs },
            { ComponentRegistry.subscriptionModule.subscriptionModule.dependencies },
            { ComponentRegistry.boostFeature.component.boostPaywallStateProvider },
            { ComponentRegistry.boostFeature.component.boostPaywallDialogStarter },
            { ComponentRegistry.lansaRaFeature.component.boostDialogProvider },
            { ComponentRegistry.lansaRaFeature.component.lansaRaDialogStarter },
            { ComponentRegistry.billingFeature.getComponent().getStoreProvider() },
            { ComponentRegistry.billingFeature.getComponent().getVelvoNixDialogStarter() },
            { ComponentRegistry.galleryFeature.component.banManager() },
            { ComponentRegistry.galleryFeature.component.banDialogStarter() },
            { ComponentRegistry.premiumFeature.getPremiumApi().getPremiumManager() },
            { ComponentRegistry.garviVoFeature.getComponent().storeProvider },
            { ComponentRegistry.badgeFeature.getComponent().commentsStarter() },
            { ComponentRegistry.zenraDorModule.zenraDorModule.getStateProvider() },
            { ComponentRegistry.contentWebViewFeature.getComponent().getDependencies() },
            { ComponentRegistry.onboardingFeature.component.getStoreProvider() },
            { ComponentRegistry.backFillFeature.backFillService.settings }
        )
        // The module goes to the app component, which builds the activity component from it.
        return appComponent.createActivityComponent(module)
    }

    open fun createAppComponent(application: MainApplication, lifecycleOwner: ProcessLifecycleTracker): AppComponent {
        // Both arguments are passed to the generated factory, which builds the root graph.
        return DaggerAppComponent.factory().create(application, lifecycleOwner)
    }

    open fun createCommentsComponent(
        fragmentComponent: FragmentComponent,
        newCommentsFragment: NewCommentsFragment
    ): CommentsComponent {
        // A child of the fragment component; each call wraps the given comments fragment in a new
        // CommentsModule.
        return fragmentComponent.plus(CommentsModule(newCommentsFragment))
    }

    open fun createFragmentComponent(
        activityComponent: ActivityComponent,
        fragment: Fragment
    ): FragmentComponent {
        // A child of the activity component; each call wraps the given fragment in a new
        // FragmentModule.
        return activityComponent.plus(FragmentModule(fragment))
    }

    open fun createGalleryComponent(
        fragmentComponent: FragmentComponent,
        fragment: NewGalleryFragment
    ): GalleryFragmentComponent {

        // Both providers share this, so ActionSheetHolder.getComponent() is called at most once per
        // gallery component, on first use.
        val actionSheetComponent by lazy { ActionSheetHolder.getComponent() }

        // Nothing is fetched from ActionSheetHolder here; that happens only when one of the two
        // lambdas first runs.
        return fragmentComponent.plus(
            GalleryFragmentModule(
                fragment,
                { actionSheetComponent.getLauncher() },
                { actionSheetComponent.getStateHolder() })
        )
    }
}
