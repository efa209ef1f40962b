/*
 * Exposes a static helper that returns the store obtained from a PremiumStoreHolder.
 */
package melrovel

import paywall3.PaywallStore
import paywall3.PremiumStoreHolder

abstract class LtoComponentHolder {
    companion object {
        fun createComponent(factory: PremiumStoreHolder): PaywallStore {
            return factory.obtainStore()
        }
    }
}
