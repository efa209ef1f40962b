package zenvorix.host

import paywall.state.PaywallStateMapper
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import paywall.PaywallContract
import bq.BindingMode
import co.telralio.subscription.common.Feature
import jq.BindScope
import jq.Bindings
import jq.actions
import jq.events
import binding.states
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import premium.tracking.PremiumTracker
import paywall3.PaywallStore
import paywall.coordinator.PaywallCoordinator
import analytics.AnalyticsLogger
import app.androidutil.isAtLeastTiramisu
import privacy2.PrivacyConsentChecker
import ads.state.AdStateProvider
import app.util2.launchIn
import app.util2.throttleFirst
import app.lifecycle3.ObserverRegistry

class LimitedTimeOfferController(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: PaywallStateMapper,
    private val paywallStore: PaywallStore,
    private val coordinator: PaywallCoordinator,
    private val authManager: PrivacyConsentChecker,
    private val analyticsTracker: AnalyticsLogger,
) : LtoController {

    override fun attachToParent(parentFragment: Fragment?) {
        parentFragment?.let {
            // The key must match the one the sender uses. With no parent fragment, subscribe
            // results are never received.
            it.setFragmentResultListener("subscribe_result_key") { _, args ->
                onSubscribeResult(args)
            }
        }
    }

    override fun onViewCreated(view: PaywallContract, lifecycle: ObserverRegistry) {
        // The same context from getFallbackState also backs the coroutine that waits for
        // authorization in openPaywall.
        Bindings.bind(lifecycle, BindingMode.CREATE_DESTROY, coroutinesDispatchersProvider.getFallbackState()) {
            bindView(view, lifecycle, this)
        }
    }

    private fun onSubscribeResult(args: Bundle) {
        // From API 33 the typed getParcelable is used, and older releases fall back to the
        // deprecated untyped call. A missing key yields null.
        val feature: Feature? = if (isAtLeastTiramisu()) {
            args.getParcelable(
                "subscribe_feature_result",
                Feature::class.java
            )
        } else {
            @Suppress("DEPRECATION") args.getParcelable("subscribe_feature_result")
        }
        onFeatureSubscribed(feature)
    }

    private fun bindView(view: PaywallContract, lifecycle: ObserverRegistry, bind: BindScope) {

        bind.render(paywallStore.states().map(stateToViewModelTransformer::invoke), view)

        // throttleFirst keeps the first tap of a burst, so double taps do not open the paywall
        // twice.
        bind.handle(view.actions().filterIsInstance<PaywallContract.Action.OnPeriodClicked>().throttleFirst()) {
            PremiumTracker.trackSubscriptionTypeTapped(
                analyticsTracker = analyticsTracker,
                source = paywallStore.state.commonSource,
                period = it.period,
                tariff = paywallStore.state.selectedTariff,
                offerId = paywallStore.state.ltoSubscription?.offerId,
            )
            // Selection goes to the store before opening the paywall so that openPaywall reads the
            // clicked period, provided the store applies it before returning.
            paywallStore.accept(PaywallStore.Intent.SelectPeriod(it.period))
            openPaywall(PremiumTracker.PaywallVariant.OPTION.apiName, fromPeriodClick = true)
        }
        bind.handle(view.actions().filterIsInstance<PaywallContract.Action.OnSubscribeClicked>().throttleFirst()) {
            openPaywall(PremiumTracker.PaywallVariant.MAIN_SCREEN.apiName)
        }
        bind.handle(view.actions().filterIsInstance<PaywallContract.Action.OnBackClicked>().throttleFirst()) {
            coordinator.goBack()
        }
        bind.handle(view.actions().filterIsInstance<PaywallContract.Action.OnFeedbackClicked>().throttleFirst()) {
            PremiumTracker.trackFeedbackTapped(analyticsTracker)
            // Feedback is tracked, then the coordinator opens its paywall, not the local billing
            // flow.
            coordinator.openPaywall()
        }

        bind.handle(view.actions().filterIsInstance<PaywallContract.Action.OnFeatureClicked>().throttleFirst()) {
            PremiumTracker.trackFeatureTapped(
                analyticsTracker = analyticsTracker,
                feature = it.feature,
                period = paywallStore.state.selectedPeriod,
                tariff = paywallStore.state.selectedTariff,
            )
            // Feature clicks go straight to billing. They skip the in-progress guard and the
            // consent check in openPaywall.
            coordinator.startBilling(
                tariff = paywallStore.state.selectedTariff,
                period = paywallStore.state.selectedPeriod,
                content = it.feature
            )
        }
        bind.handle(paywallStore.events().filterIsInstance<PaywallStore.Effect.PurchaseSuccess>()) {
            // lastContentId is read when the success effect arrives, not when billing started.
            coordinator.closePaywall(paywallStore.state.lastContentId)
        }
        bind.handle(paywallStore.events().filterIsInstance<PaywallStore.Effect.TransactionFailed>()) {
            PremiumTracker.trackSubscriptionFail(
                analyticsTracker = analyticsTracker,
                source = paywallStore.state.commonSource,
                period = paywallStore.state.selectedPeriod,
                tariff = paywallStore.state.selectedTariff,
                offerId = paywallStore.state.ltoSubscription?.offerId,
            )
        }
        bind.handle(paywallStore.events().filterIsInstance<PaywallStore.Effect.TransactionCompleted>()) {
            PremiumTracker.trackSubscriptionSuccess(
                analyticsTracker = analyticsTracker,
                source = paywallStore.state.commonSource,
                period = paywallStore.state.selectedPeriod,
                tariff = paywallStore.state.selectedTariff,
                offerId = paywallStore.state.ltoSubscription?.offerId,
            )
        }
        // distinctUntilChanged tracks one screen view per distinct tariff, including the first one
        // emitted.
        bind.handle(paywallStore.states().map { it.selectedTariff }.distinctUntilChanged()) { tariff ->
            PremiumTracker.trackScreenViewed(
                analyticsTracker = analyticsTracker,
                source = paywallStore.state.commonSource,
                tariff = tariff,
                offerId = paywallStore.state.ltoSubscription?.offerId,
            )
        }
        // Auto-scroll runs only between onResume and onPause.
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
            // The view-completed event is sent at most once and only after the load time is known.
            // The Mark intent sets the flag that blocks a second send.
            if (!paywallStore.state.isPremiumScreenViewCompletedSent &&
                paywallStore.state.isPremiumScreenLoadTimeCalculated
            ) {
                PremiumTracker.trackScreenViewCompleted(
                    analyticsTracker = analyticsTracker,
                    source = paywallStore.state.commonSource,
                    tariff = paywallStore.state.selectedTariff,
                    offerId = paywallStore.state.ltoSubscription?.offerId,
                    loadTime = paywallStore.state.premiumScreenLoadTimeMs,
                    hasOffers = paywallStore.state.subscriptions.isNotEmpty(),
                )
                paywallStore.accept(PaywallStore.Intent.MarkPremiumScreenViewCompletedTracked)
            }
        } else {
            object : ObserverRegistry.LifecycleCallbacks {

                override fun onDestroy() {
                    // Same once-only rule as the already-destroyed branch, deferred until
                    // onDestroy.
                    if (!paywallStore.state.isPremiumScreenViewCompletedSent &&
                        paywallStore.state.isPremiumScreenLoadTimeCalculated
                    ) {
                        PremiumTracker.trackScreenViewCompleted(
                            analyticsTracker = analyticsTracker,
                            source = paywallStore.state.commonSource,
                            tariff = paywallStore.state.selectedTariff,
                            offerId = paywallStore.state.ltoSubscription?.offerId,
                            loadTime = paywallStore.state.premiumScreenLoadTimeMs,
                            hasOffers = paywallStore.state.subscriptions.isNotEmpty(),
                        )
                        paywallStore.accept(PaywallStore.Intent.MarkPremiumScreenViewCompletedTracked)
                    }
                }
            }.also(lifecycle::subscribe)
        }

    }

    fun onFeatureSubscribed(feature: Feature?) {
        val featureName = feature?.let {
            PremiumTracker.featureName(feature)
        }
        // A null feature, or one with no name, opens the main-screen variant.
        openPaywall(featureName ?: PremiumTracker.PaywallVariant.MAIN_SCREEN.apiName)
    }

    private fun openPaywall(feature: String, fromPeriodClick: Boolean = false) {
        // While a purchase is in progress every entry point is ignored, and no subscribe tap is
        // tracked.
        if (paywallStore.state.inProgress) {
            return
        }
        PremiumTracker.trackSubscribeTapped(
            analyticsTracker = analyticsTracker,
            feature = feature,
            source = paywallStore.state.commonSource,
            period = paywallStore.state.selectedPeriod,
            tariff = paywallStore.state.selectedTariff,
            offerId = paywallStore.state.ltoSubscription?.offerId,
        )
        if (authManager.isAccepted()) {
            coordinator.startBillingActivity(paywallStore.state.findSelectedSubscription())
        } else if (!fromPeriodClick) {
            // Ask for authorization first and continue to billing only if it succeeded
            coordinator.startAuthActivity()
                .launchIn(CoroutineScope(coroutinesDispatchersProvider.getFallbackState())) {
                    // Billing starts only when authorization reports true. The selected
                    // subscription is read again at that point, so it reflects the state after the
                    // auth screen closes.
                    if (it) coordinator.startBillingActivity(paywallStore.state.findSelectedSubscription())
                }
        }
    }

}
