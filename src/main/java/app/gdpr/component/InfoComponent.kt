/*
 * A hand-built dependency component for the GDPR info screen. factory() returns a factory whose
 * create() captures the dependencies. inject() then builds an InfoController from them and assigns
 * it to the fragment.
 */
package app.gdpr.component

import infocontroller.InfoController
import mobi.garlavel.gdpr.ui.info.platform.InfoFragment
import ui.gdpr.consent.ConsentItemsMapper
import viewmodel.retained.InstanceRegistry

interface InfoComponent {

    interface InfoComponentFactory {

        fun create(
                dependencies: InfoDependencies,
                instanceKeeper: InstanceRegistry
        ): InfoComponent
    }

    fun inject(fragment: InfoFragment)

    /** Builds the component by hand, as Dagger would from the dependencies' getters. */
    companion object {
        fun factory(): InfoComponentFactory = object : InfoComponentFactory {
            override fun create(dependencies: InfoDependencies, instanceKeeper: InstanceRegistry): InfoComponent =
                object : InfoComponent {
                    // Each call builds a new controller and reads every getter at that moment, not
                    // when create() runs. Injecting twice therefore replaces the fragment's
                    // controller with a different instance.
                    override fun inject(fragment: InfoFragment) {
                        // ConsentItemsMapper is built here from the resource provider and the
                        // GdprTextFormatter returned by getRouter. The other five values are
                        // passed through as returned, in positional order.
                        fragment.controller = InfoController(
                            dependencies.getCoroutinesDispatchersProvider(),
                            ConsentItemsMapper(dependencies.getResourcesProvider(), dependencies.getRouter()),
                            dependencies.getSettingsProvider(),
                            dependencies.getGdprStateStore(),
                            dependencies.getFeatureFlags(),
                            dependencies.getAnalyticsTracker()
                        )
                    }
                }
        }
    }
}
