package paywall4

import paywall3.PaywallStore
import paywall3.PremiumStoreHolder

/**
 * Provider of state [PaywallStore] from [PremiumStoreHolder].
 */
abstract class PaywallComponentProvider {

    /**
     * Lets callers get the store without an instance of this abstract class.
     */
    companion object {

        /**
         * Extracts store from [PremiumStoreHolder].
         */
        fun extractComponent(factory: PremiumStoreHolder): PaywallStore = factory.obtainStore()
    }
}
