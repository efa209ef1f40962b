package feature.info

import paywall.store.PaywallContract
import paywall.store.PurchaseComponent

/**
 * Where the features info sheet's graph gets its paywall store: the one [PurchaseComponent] keeps
 * in its instance registry, so the sheet survives configuration changes with its state.
 */
interface PaywallModule {

    companion object PaywallFactory {
        fun create(component: PurchaseComponent): PaywallContract = component.getStore()
    }
}
