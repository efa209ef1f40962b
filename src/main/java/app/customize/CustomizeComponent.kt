/*
 * Hands a CustomizeFragment its controller. The factory's create captures the given dependencies
 * and returns a component whose inject builds a CustomizeControllerImpl from their getters. It
 * also wraps the resources provider and router in a ConsentDetailsMapper that goes into the
 * controller.
 */
package app.customize

import consent.details.ConsentDetailsMapper
import gdpr.customize.controller.CustomizeControllerImpl
import mobi.garlavel.gdpr.ui.customize.platform.CustomizeFragment
import viewmodel.retained.InstanceRegistry

interface CustomizeComponent {
    fun inject(fragment: CustomizeFragment)

    interface Factory {
        fun create(
            dependencies: CustomizeDependencies,
            instanceKeeper: InstanceRegistry,
        ): CustomizeComponent
    }

    /** Builds the component by hand, as Dagger would from the dependencies' getters. */
    companion object {
        fun factory(): Factory = object : Factory {
            override fun create(dependencies: CustomizeDependencies, instanceKeeper: InstanceRegistry): CustomizeComponent =
                object : CustomizeComponent {
                    override fun inject(fragment: CustomizeFragment) {
                        // Each inject call builds a new controller and mapper and calls every
                        // getter again. Injecting the same fragment twice therefore replaces its
                        // controller with a second instance.
                        fragment.controller = CustomizeControllerImpl(
                            dependencies.getCoroutinesDispatchersProvider(),
                            ConsentDetailsMapper(dependencies.getResourcesProvider(), dependencies.getRouter()),
                            dependencies.getSettingsProvider(),
                            dependencies.getStateStore(),
                            dependencies.getFeatureFlags(),
                            dependencies.getAnalyticsTracker()
                        )
                    }
                }
        }
    }
}
