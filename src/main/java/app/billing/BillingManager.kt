/*
 * Declares the billing API the rest of the app uses. It covers initialization and readiness, and
 * subscription, in-app or raw product purchases launched from an Activity. It also covers
 * experiment product lists priced from the store, a premium flag as a flow or a direct check,
 * purchase-flow status, and a purchase-status reset.
 */
package app.billing

import android.app.Activity
import app.billing2.SubscriptionDetails
import billing.experiment.ExperimentInApp
import billing2.PriceInfo
import kd0.ExperimentSubscription
import kotlinx.coroutines.flow.Flow
import mobi.garlavel.billing.PurchaseFlowStatus

interface BillingManager {

    fun initialize()

    fun getPurchasedProductsFlow(): Flow<List<SubscriptionDetails>>

    fun isReady(): Boolean

    fun launchSubscriptionPurchase(activity: Activity, subscription: ExperimentSubscription)

    fun launchInAppPurchase(activity: Activity, inApp: ExperimentInApp, content: String)

    fun launchPurchase(activity: Activity, productId: String, contentId: String)

    /**
     * Both experiment methods return flows of the given experiment items, narrowed to those the
     * store offers and filled with store prices.
     */
    fun getSubscriptionsByExperiment(expExperimentSubscriptions: List<ExperimentSubscription>): Flow<List<ExperimentSubscription>>

    fun getInAppsByExperiment(experimentInApps: List<ExperimentInApp>): Flow<List<ExperimentInApp>>

    fun getInAppInfo(experimentInApp: ExperimentInApp): PriceInfo

    fun getPremiumFlow(): Flow<Boolean?>

    fun getPurchaseFlowStatusFlow(): Flow<PurchaseFlowStatus?>

    fun isPremiumActive(): Boolean

    fun resetPurchaseStatus()

}
