/*
 * Makes an ExperimentInApp from a product id and count, with "purchase" as its second argument.
 */
package premium.subscription

import billing.experiment.ExperimentInApp

object BoostPacks {
    fun createBoostPack(productId: String, count: Int): ExperimentInApp {
        return ExperimentInApp(productId, "purchase", count = count)
    }
}
