package gdprdi

import androidx.appcompat.app.AppCompatActivity
import app.gdpr.GdprComponent
import app.gdpr.GdprDependencies
import app.gdpr.GdprModule
import app.navigation2.Cicerone
import app.navigation2.FlowRouter
import app.state3.StateHolder
import app.telmevia.providers.BuilderFragmentFactory
import gdprpresenter.GdprPresenter
import mobi.garlavel.gdpr.ui.container.GdprContainerFragment

/**
 * The GDPR container's component, as Dagger builds it from [GdprComponent]: one per container, with
 * its own router for the info and customize steps, and the steps' dependencies taken from it.
 */
object GdprComponentProvider {

    fun factory(): GdprComponent.Factory = Factory

    private object Factory : GdprComponent.Factory {
        override fun create(
            dependencies: GdprDependencies,
            stateKeeper: StateHolder,
            activity: AppCompatActivity,
        ): GdprComponent = Component(dependencies, activity)
    }

    private class Component(
        private val dependencies: GdprDependencies,
        private val activity: AppCompatActivity,
    ) : GdprComponent {

        private val cicerone = Cicerone.create(FlowRouter())

        private val coordinator by lazy { GdprModule.provideCoordinator(cicerone.getRouter()) }

        private val analytics by lazy { GdprModule.provideAnalyticsHelper(dependencies.getAnalyticsTracker()) }

        private val textFormatter by lazy {
            GdprModule.providePresenter(
                activity,
                dependencies.getResourcesProvider(),
                coordinator,
                dependencies.getTosLinkProvider()
            )
        }

        override fun getSettingsProvider() = dependencies.getGdprPreferences()

        override fun getAnalyticsTracker() = analytics

        override fun getFeatureFlags() = dependencies.getGdprRepository()

        override fun getResourcesProvider() = dependencies.getResourcesProvider()

        override fun getCoroutinesDispatchersProvider() = dependencies.getCoroutinesDispatchersProvider()

        override fun getRouter() = textFormatter

        override fun getGdprStateStore() = coordinator

        override fun getStateStore() = coordinator

        override fun inject(fragment: GdprContainerFragment) {
            fragment.fragmentFactory = BuilderFragmentFactory(
                setOf(GdprModule.provideInfoStep(this), GdprModule.provideCustomizeStep(this))
            )
            fragment.navigatorHolder = cicerone.getNavigatorHolder()
            fragment.router = cicerone.getRouter()
            fragment.coordinator = coordinator
            fragment.gdprAnalytics = analytics
            fragment.mGdprFragmentMethodsProvider = { hostActivity ->
                // The host's callbacks for this activity: the container's creation goes to
                // onAccepted (the host records the screen as shown and pauses its startup timers),
                // its end to onDismissed (the timers run again).
                val screen = dependencies.getScreenFactory().invoke(hostActivity)
                object : GdprPresenter {
                    override fun create() = screen.onAccepted()
                    override fun destroy() = screen.onDismissed()
                }
            }
        }
    }
}
