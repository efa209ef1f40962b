/*
 * Declares the billing component contract, which exposes a BillingCore instance as its manager.
 */
package billing3

import app.billing.BillingCore
import app.consent.ComponentHolder

interface BillingComponent : ComponentHolder {

    val manager : BillingCore
}
