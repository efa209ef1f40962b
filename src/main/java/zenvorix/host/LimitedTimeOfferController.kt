/*
 * Binds a paywall view to a PaywallStore for the limited-time offer screen and records analytics
 * along the way. bind runs bindView inside a CREATE_DESTROY binding scope. There, store states are
 * mapped into view models, throttled view actions turn into tracking calls, store intents or
 * coordinator navigation, and store effects report purchase outcomes. Period and subscribe clicks
 * and the fragment result from attachToParent all lead to openPaywall, which skips work while a
 * purchase is in progress and starts billing only once consent is given. Lifecycle callbacks
 * toggle auto-scroll and send the screen-view-completed event, guarded by flags kept in the store
 * state.
 */
package zenvorix.host

import paywall.state.PaywallStateMapper
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import paywall.PaywallContract
import binding.BinderLifecycleMode
import co.telralio.subscription.common.Feature
import binding.BindScope
import binding.bind as bindOnLifecycle
import binding.events
import binding.labels
import binding.states
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import premium.tracking.PremiumTracker
import premium.tracking.PremiumTracker.featureName
import premium.tracking.PremiumTracker.trackFeatureTapped
import premium.tracking.PremiumTracker.trackFeedbackTapped
import premium.tracking.PremiumTracker.trackScreenViewCompleted
import premium.tracking.PremiumTracker.trackScreenViewed
import premium.tracking.PremiumTracker.trackSubscribeTapped
import premium.tracking.PremiumTracker.trackSubscriptionFail
import premium.tracking.PremiumTracker.trackSubscriptionSuccess
import premium.tracking.PremiumTracker.trackSubscriptionTypeTapped
import paywall3.PaywallStore
import paywall.coordinator.PaywallCoordinator
import analytics.AnalyticsLogger
import app.androidutil.AndroidVersion
import privacy2.PrivacyConsentChecker
import ads.state.AdStateProvider
import app.util2.launchIn
import app.util2.throttleFirst
import app.lifecycle3.ObserverRegistry
import javax.inject.Inject

/**
 * Keeps no mutable state of its own. Each handler reads selection, source and offer from
 * paywallStore.state at the moment it runs, not from a snapshot taken at bind time.
 */
class LimitedTimeOfferController @Inject constructor(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: PaywallStateMapper,
    private val paywallStore: PaywallStore,
    private val coordinator: PaywallCoordinator,
    private val authManager: PrivacyConsentChecker,
    private val analyticsTracker: AnalyticsLogger,
) : ZenvoRixFragmentHost {

    /**
     * Listens for the "subscribe_result_key" fragment result on the parent; when the parent is
     * null no listener is registered and onSubscribeResult is never reached.
     */
    override fun attachToParent(parentFragment: Fragment?) {
        parentFragment?.let {
            it.setFragmentResultListener("subscribe_result_key") { _, args ->
                onSubscribeResult(args)
            }
        }
    }

    /**
     * Runs bindView in a binding scope using CREATE_DESTROY mode, with
     * coroutinesDispatchersProvider.fallbackState passed as its third argument; the bindings made
     * inside live for that span.
     */
    override fun bind(view: PaywallContract, lifecycle: ObserverRegistry) {
        bindOnLifecycle(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindView(view, lifecycle)
        }
    }

    private fun onSubscribeResult(args: Bundle) {
        // Android 13 and higher use the typed getParcelable overload, older versions the
        // deprecated untyped one; a missing "subscribe_feature_result" entry gives null, which
        // onFeatureSubscribed maps to the main-screen variant.
        val feature: Feature? = if (AndroidVersion.isAndroid13OrHigher()) {
            args.getParcelable(
                "subscribe_feature_result",
                Feature::class.java
            )
        } else {
            @Suppress("DEPRECATION") args.getParcelable("subscribe_feature_result")
        }
        onFeatureSubscribed(feature)
    }

    private fun BindScope.bindView(view: PaywallContract, lifecycle: ObserverRegistry) {

        // Every store state is converted by the mapper and pushed to the view.
        paywallStore.states.map(stateToViewModelTransformer::invoke).bindToView(view)

        // throttleFirst keeps only the first of rapid repeated clicks. Tracking runs before
        // SelectPeriod is sent, so the period comes from the action while tariff, source and offer
        // are read from the current state.
        view.events.filterIsInstance<PaywallContract.Action.OnPeriodClicked>().throttleFirst() bindTo {
            analyticsTracker.trackSubscriptionTypeTapped(
                commonSource = paywallStore.state.commonSource,
                period = it.period,
                tariff = paywallStore.state.selectedTariff,
                offerId = paywallStore.state.ltoSubscription?.offerId,
            )
            paywallStore.accept(PaywallStore.Intent.SelectPeriod(it.period))
            // With fromPeriodClick = true and consent not accepted, a period tap only tracks and
            // selects; it does not start the auth flow.
            openPaywall(PremiumTracker.PaywallVariant.OPTION.apiName, fromPeriodClick = true)
        }
        view.events.filterIsInstance<PaywallContract.Action.OnSubscribeClicked>().throttleFirst() bindTo {
            openPaywall(PremiumTracker.PaywallVariant.MAIN_SCREEN.apiName)
        }
        view.events.filterIsInstance<PaywallContract.Action.OnBackClicked>().throttleFirst() bindTo {
            coordinator.goBack()
        }
        view.events.filterIsInstance<PaywallContract.Action.OnFeedbackClicked>().throttleFirst() bindTo {
            analyticsTracker.trackFeedbackTapped()
            coordinator.openPaywall()
        }

        // Feature taps go straight to billing through the coordinator, without the inProgress and
        // consent checks that openPaywall applies.
        view.events.filterIsInstance<PaywallContract.Action.OnFeatureClicked>().throttleFirst() bindTo {
            analyticsTracker.trackFeatureTapped(
                feature = it.feature,
                period = paywallStore.state.selectedPeriod,
                tariff = paywallStore.state.selectedTariff,
            )
            coordinator.startBilling(
                tariff = paywallStore.state.selectedTariff,
                period = paywallStore.state.selectedPeriod,
                feature = it.feature
            )
        }
        // Store effects are not throttled; a successful purchase closes the paywall with the last
        // content id.
        paywallStore.labels.filterIsInstance<PaywallStore.Effect.PurchaseSuccess>() bindTo {
            coordinator.closePaywall(paywallStore.state.lastContentId)
        }
        // Failure and completion only report the current selection and offer id; neither changes
        // navigation.
        paywallStore.labels.filterIsInstance<PaywallStore.Effect.TransactionFailed>() bindTo {
            analyticsTracker.trackSubscriptionFail(
                commonSource = paywallStore.state.commonSource,
                period = paywallStore.state.selectedPeriod,
                tariff = paywallStore.state.selectedTariff,
                offerId = paywallStore.state.ltoSubscription?.offerId,
            )
        }
        paywallStore.labels.filterIsInstance<PaywallStore.Effect.TransactionCompleted>() bindTo {
            analyticsTracker.trackSubscriptionSuccess(
                commonSource = paywallStore.state.commonSource,
                period = paywallStore.state.selectedPeriod,
                tariff = paywallStore.state.selectedTariff,
                offerId = paywallStore.state.ltoSubscription?.offerId,
            )
        }
        // distinctUntilChanged makes screen-viewed fire for the first tariff and again only on a
        // change, e.g. tariffs A, A, B send two events, for A and B.
        paywallStore.states.map { it.selectedTariff }.distinctUntilChanged() bindTo { tariff ->
            analyticsTracker.trackScreenViewed(
                commonSource = paywallStore.state.commonSource,
                tariff = tariff,
                offerId = paywallStore.state.ltoSubscription?.offerId,
            )
        }
        // Auto-scroll is enabled on resume and disabled on pause through two separate callbacks.
        lifecycle.subscribe(object : ObserverRegistry.LifecycleCallbacks {
            override fun onResume() {
                paywallStore.accept(PaywallStore.Intent.EnableAutoScroll)
            }
        })
        lifecycle.subscribe(object : ObserverRegistry.LifecycleCallbacks {
            override fun onPause() {
                paywallStore.accept(PaywallStore.Intent.DisableAutoScroll)
            }
        })
        // Already destroyed: report the completed screen view right away instead of waiting for onDestroy
        if (lifecycle.state == ObserverRegistry.LifecycleState.DESTROYED) {
            // Sent only when the load time has been calculated and the event is not yet marked as
            // sent; marking it in the store right after keeps a later check from sending it twice.
            if (!paywallStore.state.isPremiumScreenViewCompletedSent &&
                paywallStore.state.isPremiumScreenLoadTimeCalculated
            ) {
                analyticsTracker.trackScreenViewCompleted(
                    commonSource = paywallStore.state.commonSource,
                    tariff = paywallStore.state.selectedTariff,
                    offerId = paywallStore.state.ltoSubscription?.offerId,
                    loadTime = paywallStore.state.premiumScreenLoadTimeMs,
                    hasSubscriptions = paywallStore.state.subscriptions.isNotEmpty(),
                )
                paywallStore.accept(PaywallStore.Intent.MarkPremiumScreenViewCompletedTracked)
            }
        } else {
            // Otherwise the same check runs at onDestroy; if the load time is still not calculated
            // by then, the event is not sent at all.
            object : ObserverRegistry.LifecycleCallbacks {

                override fun onDestroy() {
                    if (!paywallStore.state.isPremiumScreenViewCompletedSent &&
                        paywallStore.state.isPremiumScreenLoadTimeCalculated
                    ) {
                        analyticsTracker.trackScreenViewCompleted(
                            commonSource = paywallStore.state.commonSource,
                            tariff = paywallStore.state.selectedTariff,
                            offerId = paywallStore.state.ltoSubscription?.offerId,
                            loadTime = paywallStore.state.premiumScreenLoadTimeMs,
                            hasSubscriptions = paywallStore.state.subscriptions.isNotEmpty(),
                        )
                        paywallStore.accept(PaywallStore.Intent.MarkPremiumScreenViewCompletedTracked)
                    }
                }
            }.also(lifecycle::subscribe)
        }

    }

    /**
     * Reached from the fragment result and usable from outside; a null feature falls back to the
     * main-screen variant name.
     */
    fun onFeatureSubscribed(feature: Feature?) {
        val featureName = feature?.let {
            feature.featureName()
        }
        openPaywall(featureName ?: PremiumTracker.PaywallVariant.MAIN_SCREEN.apiName)
    }

    /**
     * Returns early while a purchase is in progress, so nothing is tracked then. Otherwise it
     * tracks the subscribe tap and, with consent accepted, starts billing with the subscription
     * found for the current selection.
     */
    private fun openPaywall(feature: String, fromPeriodClick: Boolean = false) {
        if (paywallStore.state.inProgress) {
            return
        }
        analyticsTracker.trackSubscribeTapped(
            feature = feature,
            commonSource = paywallStore.state.commonSource,
            period = paywallStore.state.selectedPeriod,
            tariff = paywallStore.state.selectedTariff,
            offerId = paywallStore.state.ltoSubscription?.offerId,
        )
        if (authManager.isAccepted()) {
            coordinator.startBillingActivity(paywallStore.state.findSelectedSubscription())
        } else if (!fromPeriodClick) {
            // Ask for authorization first and continue to billing only if it succeeded
            coordinator.startAuthActivity()
                .launchIn(CoroutineScope(coroutinesDispatchersProvider.fallbackState)) {
                    // The auth result is collected in a new scope built on fallbackState; billing
                    // starts only when the result is exactly true, so false or null ends the flow.
                    if (it == true) coordinator.startBillingActivity(paywallStore.state.findSelectedSubscription())
                }
        }
    }

}
