/*
 * Implements BillingManager by forwarding purchase launches and premium queries to a BillingCore
 * and by turning PremiumStatusStore states into priced experiment product lists. The store is
 * reached through a Dagger Lazy, so it is created on first access, which initialize forces after
 * the core is initialized. Each time the store emits, the two experiment flows re-read offers or
 * products from the core and match them to the caller's experiment list, dropping unmatched items.
 * distinctUntilChanged then suppresses a repeat of an equal list.
 */
package app.billing

import android.app.Activity
import app.billing2.SubscriptionDetails
import binding.states
import dagger.Lazy
import kotlinx.coroutines.flow.distinctUntilChanged
import billing.experiment.ExperimentInApp
import billing2.PriceInfo
import billing.store.PremiumStatusStore
import kd0.ExperimentSubscription
import app.billing4.SubscriptionPriceInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mobi.garlavel.billing.PurchaseFlowStatus

class BillingManagerImpl(
    private val billingStoreLazy: Lazy<PremiumStatusStore>,
    private val billingCoreManager: BillingCore
) : BillingManager {

    /**
     * Each read calls Lazy.get; Dagger's Lazy returns the same instance after the first call.
     */
    private val billingStore: PremiumStatusStore get() = billingStoreLazy.get()

    /**
     * The core is initialized before the store is created.
     */
    override fun initialize() {
        // Reading the store makes the lazy provider create it
        billingCoreManager.initialize()
        billingStore
    }

    override fun isReady(): Boolean {
        return billingCoreManager.isReady()
    }

    override fun launchSubscriptionPurchase(
        activity: Activity,
        subscription: ExperimentSubscription
    ) {
        // Passes the subscription's id in the content slot and its offerId as the offer, both
        // possibly null.
        billingCoreManager.launchPurchaseFlow(
            isInApp = false,
            isSubscription = true,
            activity,
            subscription.productId,
            subscription.id,
            subscription.offerId
        )
    }

    override fun launchInAppPurchase(activity: Activity, inApp: ExperimentInApp, content: String) {
        billingCoreManager.launchPurchaseFlow(
            isInApp = true,
            isSubscription = false,
            activity,
            inApp.productId,
            content
        )
    }

    /**
     * Same call as launchInAppPurchase, but takes a raw product id, passes contentId as content
     * and gives no offer.
     */
    override fun launchPurchase(activity: Activity, productId: String, contentId: String) {
        billingCoreManager.launchPurchaseFlow(
            isInApp = true,
            isSubscription = false,
            activity,
            productId,
            contentId
        )
    }


    override fun getSubscriptionsByExperiment(
        expExperimentSubscriptions: List<ExperimentSubscription>
    ) : Flow<List<ExperimentSubscription>> {
        // Each collection of the returned flow subscribes to billingStore.states anew;
        // distinctUntilChanged drops a list equal to the previous one, for example when a state
        // change leaves the premium offers unchanged.
        return (
            SubscriptionsByExperimentFlow(
                billingStore.states,
                this,
                expExperimentSubscriptions
            )
        ).distinctUntilChanged()
    }

    // On every store state, pairs the premium offers with the matching experiment subscriptions
    private class SubscriptionsByExperimentFlow(
        private val source: Flow<PremiumStatusStore.State>,
        private val manager: BillingManagerImpl,
        private val experimentSubscriptions: List<ExperimentSubscription>,
    ) : Flow<List<ExperimentSubscription>> {
        /**
         * Wraps the downstream collector so that each upstream state is mapped in the inner
         * collector's emit.
         */
        override suspend fun collect(collector: FlowCollector<List<ExperimentSubscription>>) {
            source.collect(
                SubscriptionsByExperimentCollector(
                    collector,
                    manager,
                    experimentSubscriptions
                )
            )
        }

        private class SubscriptionsByExperimentCollector(
            private val collector: FlowCollector<List<ExperimentSubscription>>,
            private val manager: BillingManagerImpl,
            private val experimentSubscriptions: List<ExperimentSubscription>,
        ) : FlowCollector<PremiumStatusStore.State> {
            /**
             * The state value itself is unused and only triggers a fresh read of the premium
             * offers. The result keeps the offers' order, and an offer is kept only if an
             * experiment subscription's id equals its basePlanId; the first such subscription is
             * used. Example: offers with base plans A and B and one experiment subscription with
             * id A yield a one-item list, priced from offer A and carrying its offerId.
             */
            override suspend fun emit(value: PremiumStatusStore.State) {
                val subscriptions = manager
                    .billingCoreManager.getOffers("premium")
                    .mapNotNull { offerDetails ->
                        experimentSubscriptions.firstOrNull { subscription ->
                            subscription.id == offerDetails.basePlanId
                        }?.let { subscription ->
                            // Subscriptions without an id are left out
                            subscription.id?.let { id ->
                                subscription.copy(
                                    id,
                                    priceInfo = SubscriptionPriceInfo(
                                        period = subscription.period,
                                        priceMicros = offerDetails.priceAmount,
                                        currencyCode = offerDetails.currencyCode,
                                    ),
                                    offerId = offerDetails.offerId
                                )
                            }
                        }
                    }
                // Emits even when nothing matches, so downstream receives an empty list; repeated
                // empty lists are then dropped by distinctUntilChanged.
                collector.emit(subscriptions)
            }
        }
    }

    override fun getInAppsByExperiment(experimentInApps: List<ExperimentInApp>) : Flow<List<ExperimentInApp>> {
        // Same shape as the subscription flow, but driven by the core's full product list instead
        // of the premium offers.
        return (
            InAppsByExperimentFlow(
                billingStore.states,
                this,
                experimentInApps
            )
        ).distinctUntilChanged()
    }

    // On every store state, pairs the store products with the matching experiment in-apps
    private class InAppsByExperimentFlow(
        private val source: Flow<PremiumStatusStore.State>,
        private val manager: BillingManagerImpl,
        private val experimentInApps: List<ExperimentInApp>,
    ) : Flow<List<ExperimentInApp>> {
        override suspend fun collect(collector: FlowCollector<List<ExperimentInApp>>) {
            source.collect(
                InAppsByExperimentCollector(
                    collector,
                    manager,
                    experimentInApps
                )
            )
        }

        private class InAppsByExperimentCollector(
            private val collector: FlowCollector<List<ExperimentInApp>>,
            private val manager: BillingManagerImpl,
            private val experimentInApps: List<ExperimentInApp>,
        ) : FlowCollector<PremiumStatusStore.State> {
            /**
             * Matches on productId, takes the first experiment in-app with that id and keeps the
             * product list's order. A product without one-time offer details still matches, with
             * price and currency set to empty strings and amount 0. The PriceInfo id is set to the
             * product id.
             */
            override suspend fun emit(value: PremiumStatusStore.State) {
                val inApps = manager
                    .billingCoreManager.getProductList()
                    .mapNotNull { productDetails ->
                        experimentInApps.firstOrNull { inApp ->
                            inApp.productId == productDetails.productId
                        }?.copy(
                            productId = productDetails.productId,
                            priceInfo = PriceInfo(
                                price = productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                                    ?: "",
                                currencyCode = productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode
                                    ?: "",
                                priceAmount = productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros
                                    ?: 0,
                                id = productDetails.productId
                            )
                        )
                    }
                collector.emit(inApps)
            }
        }
    }

    override fun getPremiumFlow() : Flow<Boolean?> {
        // Premium is reported by whether the core sees the product id premium as purchased; a null
        // value comes straight from the core.
        return billingCoreManager.isProductPurchasedFlow("premium")
    }

    override fun getPurchasedProductsFlow(): Flow<List<SubscriptionDetails>> {
        return billingCoreManager.getPurchasedProductsFlow()
    }

    override fun isPremiumActive(): Boolean {
        return billingCoreManager.isPremiumActive()
    }

    override fun getInAppInfo(experimentInApp: ExperimentInApp): PriceInfo {
        // Looks the product up with a null content; if nothing is found, the result has empty
        // price and currency strings and a zero amount, and its id is left to the PriceInfo
        // default.
        val product = billingCoreManager.findPurchase(experimentInApp.productId, null)
        return PriceInfo(
            price = product?.formattedPrice ?: "",
            currencyCode = product?.currencyCode ?: "",
            priceAmount = product?.priceMicros ?: 0
        )
    }

    override fun getPurchaseFlowStatusFlow(): Flow<PurchaseFlowStatus?> {
        return billingCoreManager.getPurchaseFlowStatusFlow()
    }

    override fun resetPurchaseStatus() {
        // Leaves the core's purchase-flow status as it is and sends the store the intent to update
        // the backend status when the user has premium without entitlements.
        billingStore.accept(PremiumStatusStore.Intent.UpdateBackendStatusIfUserHasPremiumWithoutEntitlements)
    }
}
