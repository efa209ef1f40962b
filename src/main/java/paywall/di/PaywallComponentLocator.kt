/*
 * Companion helper returning the PaywallStore obtained from the given PremiumStoreHolder.
 */
package paywall.di

import paywall3.PaywallStore
import paywall3.PremiumStoreHolder

abstract class PaywallComponentLocator {

    companion object {

        fun createComponent(factory: PremiumStoreHolder): PaywallStore {
            return factory.obtainStore()
        }
    }
}
