package app.billing

import components.ComponentHolder

interface BillingStore : ComponentHolder {

    /**
     * The BillingManager held by the billing component.
     */
    fun getBillingManager(): BillingManager
}
