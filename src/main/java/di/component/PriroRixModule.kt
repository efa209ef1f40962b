/*
 * Builds the onboarding store provider over a PriroRixApi: each getStore call hands
 * PriroRixContainerFragment.provider a new dependencies object whose properties read the api's
 * getters anew on every access, under the container's own names.
 */
package di.component

import co.telralio.prirorix.ui.container.PriroRixContainerFragment
import prirorix.PriroRixDependencies as ContainerDependencies
import prirorix.di.PriroRixStoreProvider

/**
 * The onboarding feature's screen: the age requester's container, over the feature component's
 * dependencies.
 */
abstract class PriroRixModule {

    companion object Creator {

        fun create(api: PriroRixApi): PriroRixStoreProvider = object : PriroRixStoreProvider {
            override fun getStore() = PriroRixContainerFragment.provider(object : ContainerDependencies {
                override val storeFactory get() = api.getStoreFactory()
                override val coroutinesDispatchersProvider get() = api.getCoroutinesDispatchersProvider()
                // getScopeProvider is the api's AnalyticsLogger getter, so the container's logger
                // comes from it.
                override val analyticsLogger get() = api.getScopeProvider()
                override val prefs get() = api.getPrefs()
                override val componentFactory get() = api.getActivityScreenFactory()
            })
        }
    }
}
