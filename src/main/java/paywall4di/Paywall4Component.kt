/*
 * Builds the paywall-4 fragment's object graph by hand. The factory turns the dependencies,
 * instance registry and state holder into a component, and inject gives the fragment a controller
 * and a dispatchers provider. The store and the controller are both lazy and cached per component.
 * The first inject builds the store and then the controller that wraps it, and later injects reuse
 * both.
 */
package paywall4di

import app.fragments.parent.PaywallControllerImpl
import app.state3.StateHolder
import co.telralio.paywall.ui.paywall4.platform.Paywall4Fragment
import paywall3.PremiumStoreHolder
import paywall4.PaywallComponent
import paywall4.PaywallComponentProvider
import paywall4.PaywallDependencies
import tariffs.SubscriptionTariffsMapper
import viewmodel.retained.InstanceRegistry

/**
 * The paywall-4 screen's component, as Dagger builds it from [PaywallComponent]: one per fragment,
 * its store retained in the fragment's registry, one controller for the fragment's lifetime.
 */
object Paywall4Component {

    /**
     * Returns the same stateless factory object every time; each create call on it makes a new
     * component with its own store and controller.
     */
    fun newBuilder(): PaywallComponent.Factory = Factory

    private object Factory : PaywallComponent.Factory {
        override fun create(
            dependencies: PaywallDependencies,
            instanceKeeper: InstanceRegistry,
            stateKeeper: StateHolder,
        ): PaywallComponent = Component(dependencies, instanceKeeper, stateKeeper)
    }

    private class Component(
        private val dependencies: PaywallDependencies,
        private val instanceKeeper: InstanceRegistry,
        private val stateKeeper: StateHolder,
    ) : PaywallComponent {

        /**
         * Only the controller's initializer reads this, so it is built on the first inject. The
         * holder gets the registry and state holder passed to create, together with twelve values
         * read from the dependencies.
         */
        private val store by lazy {
            PaywallComponentProvider.extractComponent(
                PremiumStoreHolder(
                    dependencies.getStoreFactory(),
                    instanceKeeper,
                    stateKeeper,
                    dependencies.getCoroutinesDispatchersProvider(),
                    dependencies.getPaywallNavigator(),
                    dependencies.getPaywallAnalytics(),
                    dependencies.getPremiumRepository(),
                    dependencies.getPremiumStateRepository(),
                    dependencies.getPaywallConfigProvider(),
                    dependencies.getCommonSource(),
                    dependencies.getSourceId(),
                    dependencies.getPremiumFlagFlow(),
                    dependencies.getPremiumParamsFlow(),
                    dependencies.getPaywallStateProvider(),
                )
            )
        }

        private val controller by lazy {
            PaywallControllerImpl(
                dependencies.getCoroutinesDispatchersProvider(),
                SubscriptionTariffsMapper(
                    dependencies.getResourcesProvider(),
                    dependencies.getRenewAnalytics(),
                    dependencies.getPremiumRepository(),
                ),
                store,
                dependencies.getPaywallFeatureFlags(),
                dependencies.getPaywallStateProvider(),
                dependencies.getPaywallRouter(),
                dependencies.getPrefsEditor(),
            )
        }

        /**
         * Calling inject again, even with another fragment, hands over the same controller
         * instance, because each lazy value is computed once per component.
         */
        override fun inject(fragment: Paywall4Fragment) {
            fragment.controller = controller
            fragment.coroutinesDispatchersProvider = dependencies.getCoroutinesDispatchersProvider()
        }
    }
}
