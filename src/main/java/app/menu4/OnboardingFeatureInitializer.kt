/*
 * Registers with PriroRixHolder a provider of the onboarding dependencies, built through
 * ComponentFactory.lazyDependencies. Analytics, dispatchers, prefs and the store factory come from
 * Injector.appComponent. Its screenControllerFactory maps an activity to an
 * OnboardingScreenController, which looks up that activity's onboarding interactions once and
 * forwards completion to them.
 */
package app.menu4

import androidx.appcompat.app.AppCompatActivity
import ads.state.AdStateProvider
import prirorix.di.PriroRixComponent
import prirorix.di.PriroRixHolder
import prirorix.di.OnboardingInteractions
import analytics.AnalyticsLogger
import app.fragment.injection.Injector
import app.logging.Logger
import app.registry.Initializable
import app.store.StoreFactory
import cache.PrefsEditor
import di.component.PriroRixDependencies
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import mobi.garlavel.di.component.ActivityComponent

class OnboardingFeatureInitializer : Initializable {

    override fun initialize() {
        Logger.logInit()
        registerComponent()
    }

    private fun registerComponent() {
        PriroRixHolder.setDependenciesProvider {
            // Deferred: buildComponent runs only when PriroRixHolder invokes the provider, not
            // during initialize.
            buildComponent()
        }
    }

    private fun buildComponent(): PriroRixDependencies {
        return ComponentFactory.lazyDependencies { buildComponentFor(it) }
    }

    private fun buildComponentFor(holder: DependencyHolder<PriroRixDependencies>): PriroRixDependencies {
        return OnboardingDependencies(
            holder = holder
        )
    }

    private class OnboardingDependencies(
        private val holder: DependencyHolder<PriroRixDependencies>
    ) : PriroRixDependencies {

        /**
         * Read from Injector.appComponent on each access, like the other getters here, so nothing
         * is cached in this object.
         */
        override val analyticsLogger: AnalyticsLogger
            get() = Injector.appComponent.innerAnalytic.innerEventsTracker

        /**
         * A bound reference, so each factory call creates a new controller tied to the activity it
         * receives.
         */
        override val screenControllerFactory: (AppCompatActivity) -> OnboardingInteractions
            get() = this::createScreenController

        override val coroutinesDispatchersProvider: AdStateProvider
            get() = Injector.appComponent.coroutinesDispatchersProvider

        override val prefs: PrefsEditor
            get() = Injector.appComponent.prefs

        override val storeFactory: StoreFactory
            get() = Injector.appComponent.storeFactory

        private fun createScreenController(activity: AppCompatActivity): OnboardingInteractions {
            return OnboardingScreenController(activity)
        }

        private class OnboardingScreenController(activity: AppCompatActivity) : OnboardingInteractions {

            /**
             * Looked up once at construction. The !! throws NullPointerException when Injector has
             * no activity component for this activity, so the controller must only be created once
             * that component exists.
             */
            private val interactions = Injector.getActivityComponent(activity)!!
                .onboardingScreenInteractions

            override fun onComplete() {
                // Completion is forwarded as-is. The controller adds no guard or state, so
                // repeated calls emit repeatedly.
                interactions.emitComplete()
            }
        }
    }

    /**
     * Read from PriroRixHolder on each access.
     */
    val component: PriroRixComponent
        get() = PriroRixHolder.getComponent()
}
