/*
 * Implements BillingManager and BillingIdsProvider with fixed answers, so stores under test can
 * list plans and watch a purchase status without a billing service. Every launch call does
 * nothing, bought-products flows stay empty and premium reads false. The two in-app lookups throw
 * if they are ever reached.
 */
package app.billing

import android.app.Activity
import app.billing2.SubscriptionDetails
import billing.experiment.ExperimentInApp
import kd0.ExperimentSubscription
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import mobi.garlavel.billing.PurchaseFlowStatus

/**
 * Billing as the Play Billing stand-in answers a paywall's store: the [plans] on offer, nothing bought; a test
 * moves only [status]. The stores under test read the plans through both interfaces.
 */
class PlansOnOfferBilling(private val plans: List<ExperimentSubscription>) : BillingManager, BillingIdsProvider {
    /**
     * Starts at null, and resetPurchaseStatus sets it back to null. getPurchaseFlowStatusFlow
     * returns this same instance, so a value a test sets reaches every collector.
     */
    val status = MutableStateFlow<PurchaseFlowStatus?>(null)

    override fun initialize() = Unit
    override fun getPurchasedProductsFlow() = MutableStateFlow(emptyList<SubscriptionDetails>())
    override fun isReady() = true
    override fun launchSubscriptionPurchase(activity: Activity, subscription: ExperimentSubscription) = Unit
    override fun launchInAppPurchase(activity: Activity, inApp: ExperimentInApp, content: String) = Unit
    override fun launchPurchase(activity: Activity, productId: String, contentId: String) = Unit
    /**
     * Echoes the requested plans unchanged, with no filtering or pricing, in a new flow on each
     * call.
     */
    override fun getSubscriptionsByExperiment(expExperimentSubscriptions: List<ExperimentSubscription>) =
        MutableStateFlow(expExperimentSubscriptions)
    override fun getInAppsByExperiment(experimentInApps: List<ExperimentInApp>) = emptyFlow<List<ExperimentInApp>>()
    /**
     * error() throws IllegalStateException, so any call fails the test at once.
     */
    override fun getInAppInfo(experimentInApp: ExperimentInApp) = error("not asked")
    override fun getPremiumFlow() = MutableStateFlow<Boolean?>(false)
    override fun getPurchaseFlowStatusFlow() = status
    override fun isPremiumActive() = false
    override fun resetPurchaseStatus() { status.value = null }

    override fun getDefaultInApp() = error("not asked")
    override fun getExperimentInApps() = emptyList<ExperimentInApp>()
    override fun getExperimentSubscriptions() = plans
    override fun getInApps() = emptyList<ExperimentInApp>()
    /**
     * getExperimentSubscriptions returns every plan, while this keeps only plans whose offerId is
     * null. For plans a and b, where only b has an offerId, it yields a alone.
     */
    override fun getSubscriptions() = plans.filter { it.offerId == null }
}
