/*
 * Gets the paywall store from a store provider.
 */
package boost.paywall

import boost.BoostPaywallStore
import boost.BoostStoreProvider

abstract class BoostPaywallFactory {

    companion object {

        @JvmName("createComponent")
        internal fun createComponent(
            factory: BoostStoreProvider,
        ): BoostPaywallStore {
            // Returns whatever the provider gives, with no caching here.
            return factory.getStore()
        }
    }
}
