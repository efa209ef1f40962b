/*
 * Drives a paywall screen's store by turning bootstrap actions, user intents and billing flows
 * into events for the reducer and one-off effects for the screen. Bootstrapping records a load
 * start time and launches collectors in the executor's scope for purchased products, experiment
 * subscriptions, purchase flow status and premium status. Subscription lists are filtered
 * according to the current offer state before being emitted. Purchase status changes toggle
 * progress flags, publish failure or completion effects and can start account update collection.
 */
package paywall3

import ads.state.AdStateProvider
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import co.telralio.subscription.common.UserPremiumParams
import mvi.BaseExecutor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import privacy2.PrivacyConsentChecker
import kd0.ExperimentSubscription
import kd0.VelvoNixFilter
import paywall3.PaywallStore.Bootstrap
import paywall3.PaywallStore.Effect
import paywall3.PaywallStore.Effect.*
import paywall3.PaywallStore.Event
import paywall3.PaywallStore.Event.*
import paywall3.PaywallStore.Intent
import paywall3.PaywallStore.State

/**
 * The initial state passed to the base executor is the fallbackState of the first constructor
 * argument.
 */
class PaywallExecutor(
    coroutinesDispatchersProvider: AdStateProvider,
    private val billingManager: BillingManager,
    private val billingIdsProvider: BillingIdsProvider,
    private val accountUpdaterFlow: Flow<Boolean>,
    private val userPremiumParamsFlow: Flow<UserPremiumParams>,
    private val authManager: PrivacyConsentChecker
) : BaseExecutor<Intent, Bootstrap, State, Event, Effect>(
    coroutinesDispatchersProvider.fallbackState
) {

    override fun executeAction(action: Bootstrap) {
        when (action) {
            is Bootstrap.SubscribeToExternalEvents -> {
                // Emitted before the collectors start, so a later subscription load finds a
                // non-zero start time in state.
                emit(PremiumScreenLoadStarted(System.currentTimeMillis()))
                subscribeToExternalEvents()
            }

            is Bootstrap.UpdateAccount -> {
                // Account updates are collected at bootstrap only when isAccepted returns true;
                // otherwise nothing is launched here.
                if (authManager.isAccepted()) {
                    collectAccountUpdates()
                }
            }
        }
    }

    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.SelectPeriod -> emit(SelectedPeriodChanged(intent.period))

            is Intent.SelectProduct -> emit(SelectedProductChanged(intent.tariff))

            is Intent.DisableAutoScroll -> emit(AutoScrollDisabled)

            is Intent.EnableAutoScroll -> emit(AutoScrollEnabled)

            is Intent.MarkPremiumScreenViewCompletedTracked -> emit(
                PremiumScreenViewCompletedSent
            )
        }
    }

    /**
     * Reports once per load: a start of 1000 and a current time of 1750 emits 750 ms. The reducer
     * then sets the calculated flag, and later calls do nothing. A start of zero means no start
     * was recorded.
     */
    private fun reportElapsedTime() {
        if (!state.isPremiumScreenLoadTimeCalculated && state.premiumScreenLoadTimeMs > 0L) {
            val loadTimeMs = System.currentTimeMillis() - state.premiumScreenLoadTimeMs
            emit(PremiumScreenLoadTimeCalculated(loadTimeMs))
        }
    }

    /**
     * State is read once, so all filter inputs come from the same snapshot. The limited-time offer
     * takes priority over a trial offer id, and the default filter applies when neither is set.
     */
    private fun applySubscriptions(subscriptions: List<ExperimentSubscription>) {
        val currentState = state
        val productId = currentState.ltoParamsModel.offerId
        val trialOfferId = currentState.trialOfferId
        val subscriptionsFiltered: List<ExperimentSubscription> =
            if (currentState.ltoParamsModel.isLimitedTimeOfferEnabled) {
                VelvoNixFilter.filterByLto(
                    subscriptionList = subscriptions,
                    productId = productId
                )
            } else if (trialOfferId != null) {
                VelvoNixFilter.filterByTrialOffer(
                    subscriptionList = subscriptions,
                    productId = trialOfferId
                )
            } else {
                VelvoNixFilter.filterDefault(
                    subscriptionList = subscriptions,
                )
            }
        // Runs before SubscriptionsLoaded, so the first list to arrive from either collector below
        // fixes the reported load time.
        reportElapsedTime()
        emit(SubscriptionsLoaded(subscriptions = subscriptionsFiltered))
    }

    private fun subscribeToExternalEvents() {
        billingManager.resetPurchaseStatus()
        // Each distinct change in purchased products launches a new one-shot fetch of
        // subscriptions, and each fetch stops after its first list.
        billingManager
            .getPurchasedProductsFlow()
            .distinctUntilChanged()
            .onEach {
                billingManager
                    .getSubscriptionsByExperiment(billingIdsProvider.getExperimentSubscriptions())
                    .take(1)
                    .onEach { subscriptions ->
                        applySubscriptions(subscriptions)
                    }
                    .launchIn(scope)
            }
            .launchIn(scope)

        // Continuous collection: every list that differs from the previous one is filtered again
        // and applied.
        billingManager
            .getSubscriptionsByExperiment(billingIdsProvider.getExperimentSubscriptions())
            .distinctUntilChanged()
            .onEach { subscriptions ->
                applySubscriptions(subscriptions)
            }
            .launchIn(scope)
        // A null status takes the else branch, which clears both progress flags without publishing
        // a failure.
        billingManager.getPurchaseFlowStatusFlow()
            .distinctUntilChanged()
            .onEach { purchaseFlowStatus ->
                // Status codes 4 and 6 keep the purchase flow in progress
                if (purchaseFlowStatus?.state == 4 ||
                    purchaseFlowStatus?.state == 6
                ) {
                    emit(Progress(inProgress = true))
                    emit(BlockingProgress(inBlockingProgress = true))
                } else {
                    // Status codes 1 and 8 end a running purchase as failed
                    if (state.inProgress && (purchaseFlowStatus?.state == 1 ||
                                purchaseFlowStatus?.state == 8)
                    ) {
                        publish(TransactionFailed)
                    }
                    emit(Progress(inProgress = false))
                    emit(BlockingProgress(inBlockingProgress = false))
                }
                // Status code 0 marks a completed purchase
                if (purchaseFlowStatus?.state == 0) {
                    collectAccountUpdates()
                    publish(TransactionCompleted)
                }
            }.launchIn(scope)

        // PurchaseSuccess is published for every distinct params value that reports premium, not
        // only the first one.
        userPremiumParamsFlow
            .distinctUntilChanged()
            .onEach { userPremiumParams ->
                if (userPremiumParams.isUserHasPremium) {
                    publish(PurchaseSuccess)
                }
            }
            .launchIn(scope)
    }

    /**
     * Each call adds another collector. Every distinct value, true or false, clears blocking
     * progress.
     */
    private fun collectAccountUpdates() {
        accountUpdaterFlow
            .distinctUntilChanged()
            .onEach {
                emit(BlockingProgress(false))
            }
            .launchIn(scope)

    }

}
