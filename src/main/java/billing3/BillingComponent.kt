package billing3

import app.billing.BillingCore
import components.ComponentHolder

/**
 * Exposes the BillingCore that callers obtain through BillingComponentHolder.
 */
interface BillingComponent : ComponentHolder {

    val manager : BillingCore
}
