/*
 * A component holder that hands out the app's BillingManager.
 */
package app.billing

import app.consent.ComponentHolder

interface BillingStore : ComponentHolder {

    fun getBillingManager(): BillingManager
}
