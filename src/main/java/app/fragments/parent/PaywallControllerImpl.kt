/*
 * Connects a subscription paywall view to a PaywallStore and a PaywallCoordinator. Store states
 * are mapped into view models, and throttled view events become analytics calls, store intents and
 * coordinator navigation. One-off store effects either close the paywall or log the purchase
 * outcome. A result the parent fragment posts with a Feature also starts the subscribe path. Every
 * handler reads paywallStore.state at the moment it runs rather than keeping its own copy, and the
 * result listener only works once setParentFragment has received a non-null fragment.
 */
package app.fragments.parent

import analytics.AnalyticsLogger
import android.os.Bundle
import app.androidutil.AndroidVersion
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import binding.BindScope
import binding.bind as bindOnLifecycle
import binding.labels
import binding.events
import binding.states
import binding.BinderLifecycleMode
import cache.PrefsEditor
import co.telralio.subscription.common.Feature
import paywall.coordinator.PaywallCoordinator
import ads.state.AdStateProvider
import app.util2.launchIn
import app.util2.throttleFirst
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import app.lifecycle3.ObserverRegistry
import tariffs.SubscriptionTariffsMapper
import app.subscription.paywall.SubscriptionPaywall
import paywall3.PaywallStore
import privacy2.PrivacyConsentChecker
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

/**
 * Holds no mutable fields of its own; all screen data lives in paywallStore, and this class only
 * reacts to it and forwards to the coordinator and analyticsTracker.
 */
class PaywallControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: SubscriptionTariffsMapper,
    private val paywallStore: PaywallStore,
    private val coordinator: PaywallCoordinator,
    private val authManager: PrivacyConsentChecker,
    private val analyticsTracker: AnalyticsLogger,
    private val prefsEditor: PrefsEditor,
    ) : ParentFragmentHolder {

    override fun setParentFragment(parentFragment: Fragment?) {
        // A null parent registers nothing, so fragment results posted under this key are never
        // seen.
        parentFragment?.setFragmentResultListener("subscribe_result_key", this::onSubscribeResult)
    }

    /**
     * requestKey is ignored. If the bundle has no feature entry the result is null, which
     * onFeatureResult treats as the main screen.
     */
    private fun onSubscribeResult(requestKey: String, bundle: Bundle) {
        val featureResult = if (AndroidVersion.isAndroid13OrHigher()) {
            val feature = bundle.getParcelable("subscribe_feature_result", Feature::class.java)
            feature
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Feature>("subscribe_feature_result")
        }
        onFeatureResult(featureResult)
    }

    fun onFeatureResult(feature: Feature?) {
        // Example: a null feature yields the MAIN_SCREEN apiName. The false flag lets the consent
        // flow be launched when it is needed.
        val featureName = feature?.featureName() ?: PremiumTracker.PaywallVariant.MAIN_SCREEN.apiName
        handleFeatureClick(featureName, false)
    }

    private fun handleFeatureClick(feature: String, fromPeriodClick: Boolean) {
        // While a purchase is in progress the tap is dropped completely, including its analytics
        // event.
        if (paywallStore.state.inProgress) return

        val source = paywallStore.state.commonSource
        val period = paywallStore.state.selectedPeriod
        val tariff = paywallStore.state.selectedTariff
        val offerId = paywallStore.state.trialSubscription?.offerId
        // The tap is logged before the consent check, so it is recorded even when billing never
        // starts.
        analyticsTracker.trackSubscribeTapped(feature, source, period, tariff, offerId)

        if (authManager.isAccepted()) {
            coordinator.startBillingActivity(paywallStore.state.findSelectedSubscription())
        } else if (!fromPeriodClick) {
            // The auth flow runs in a new scope on fallbackState, so it is not cancelled by the
            // bound lifecycle. Only a result of exactly true continues; false or null ends the
            // flow. Billing then re-reads the selected subscription after auth returns.
            coordinator.startAuthActivity().launchIn(CoroutineScope(coroutinesDispatchersProvider.fallbackState)) {
                if (it == true) {
                    coordinator.startBillingActivity(paywallStore.state.findSelectedSubscription())
                }
            }
        }
    }

    override fun bind(view: SubscriptionPaywall, lifecycle: ObserverRegistry) {
        // Every binding below is created inside this scope with CREATE_DESTROY mode on the given
        // lifecycle and runs on fallbackState.
        bindOnLifecycle(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindViewModel(view, lifecycle, this)
        }
    }

    private fun bindViewModel(
        view: SubscriptionPaywall,
        lifecycle: ObserverRegistry,
        s: BindScope,
    ) { with(s) {
        // Each store state goes through the mapper, and the resulting model is pushed to the view.
        paywallStore.states.map(stateToViewModelTransformer) bindToView view
        view.events
            .filterIsInstance<SubscriptionPaywall.Event.OnPeriodClicked>()
            .throttleFirst() bindTo { event ->
                analyticsTracker.trackSubscriptionTypeTapped(paywallStore.state.commonSource, event.period, paywallStore.state.selectedTariff)
                // Example: with consent not accepted, a period tap logs the type tap, selects the
                // period and logs a subscribe tap, but opens neither auth nor billing because
                // fromPeriodClick is true.
                paywallStore.accept(PaywallStore.Intent.SelectPeriod(event.period))
                handleFeatureClick(PremiumTracker.PaywallVariant.OPTION.apiName, true)
            }

        view.events
            .filterIsInstance<SubscriptionPaywall.Event.OnSubscribeClicked>()
            .throttleFirst() bindTo {
                // The subscribe button takes the full path, including the consent flow when
                // consent is missing.
                handleFeatureClick(PremiumTracker.PaywallVariant.MAIN_SCREEN.apiName, false)
            }

        view.events
            .filterIsInstance<SubscriptionPaywall.Event.OnBackClicked>()
            .throttleFirst() bindTo { coordinator.goBack() }

        view.events
            .filterIsInstance<SubscriptionPaywall.Event.OnFeedbackClicked>()
            .throttleFirst() bindTo {
                analyticsTracker.trackFeedbackTapped()
                // A feedback tap is logged and then handled by coordinator.openPaywall.
                coordinator.openPaywall()
            }

        view.events
            .filterIsInstance<SubscriptionPaywall.Event.OnFeatureClicked>()
            .throttleFirst() bindTo {
                analyticsTracker.trackFeatureTapped(it.feature, paywallStore.state.selectedPeriod, paywallStore.state.selectedTariff)
                // A feature tap skips handleFeatureClick, so it has neither the inProgress guard
                // nor the consent check before billing starts.
                coordinator.startBilling(paywallStore.state.selectedTariff, paywallStore.state.selectedPeriod, it.feature)
            }

        paywallStore.labels
            .filterIsInstance<PaywallStore.Effect.PurchaseSuccess>() bindTo { coordinator.closePaywall(paywallStore.state.lastContentId) }

        paywallStore.labels
            .filterIsInstance<PaywallStore.Effect.TransactionFailed>() bindTo {
                // Failure is logged with the period, tariff and trial offer id read when the
                // effect arrives.
                analyticsTracker.trackSubscriptionFail(paywallStore.state.commonSource, paywallStore.state.selectedPeriod, paywallStore.state.selectedTariff, paywallStore.state.trialSubscription?.offerId)
            }

        paywallStore.labels
            .filterIsInstance<PaywallStore.Effect.TransactionCompleted>() bindTo {
                // Success is logged with the same fields as failure, read at the moment of
                // completion.
                analyticsTracker.trackSubscriptionSuccess(paywallStore.state.commonSource, paywallStore.state.selectedPeriod, paywallStore.state.selectedTariff, paywallStore.state.trialSubscription?.offerId)
            }

        paywallStore.states
            .map { it.selectedTariff }
            .distinctUntilChanged() bindTo {
                prefsEditor.putBoolean2("FULL_PREMIUM_TITLE_ALREADY_SHOWN", true)
                analyticsTracker.trackScreenViewed(paywallStore.state.commonSource, it, paywallStore.state.trialSubscription?.offerId)
            }

        lifecycle.subscribe(object : ObserverRegistry.LifecycleCallbacks {
            override fun onResume() {
                if (false) {
                    lifecycle.unsubscribe(this)
                }
                paywallStore.accept(PaywallStore.Intent.EnableAutoScroll)
            }
        })
        lifecycle.subscribe(object : ObserverRegistry.LifecycleCallbacks {
            override fun onPause() {
                if (false) {
                    lifecycle.unsubscribe(this)
                }
                paywallStore.accept(PaywallStore.Intent.DisableAutoScroll)
            }
        })
        // Report the completed screen view once: right away if already destroyed, otherwise on destroy.
        if (lifecycle.state == ObserverRegistry.LifecycleState.DESTROYED) {
            // The event is sent only when it has not been sent yet and the load time is known. The
            // marking intent stops a second send. The last argument is true when the store holds
            // at least one subscription.
            if (!paywallStore.state.isPremiumScreenViewCompletedSent && paywallStore.state.isPremiumScreenLoadTimeCalculated) {
                analyticsTracker.trackScreenViewCompleted(paywallStore.state.commonSource, paywallStore.state.selectedTariff,
                    paywallStore.state.ltoSubscription?.offerId, paywallStore.state.premiumScreenLoadTimeMs,
                    !paywallStore.state.subscriptions.isEmpty())
                paywallStore.accept(PaywallStore.Intent.MarkPremiumScreenViewCompletedTracked)
            }
        } else {
            // Not yet destroyed, so the same guarded report is deferred to the onDestroy callback.
            lifecycle.subscribe(object : ObserverRegistry.LifecycleCallbacks {
                override fun onDestroy() {
                    if (!paywallStore.state.isPremiumScreenViewCompletedSent && paywallStore.state.isPremiumScreenLoadTimeCalculated) {
                        analyticsTracker.trackScreenViewCompleted(paywallStore.state.commonSource, paywallStore.state.selectedTariff,
                            paywallStore.state.ltoSubscription?.offerId, paywallStore.state.premiumScreenLoadTimeMs,
                            !paywallStore.state.subscriptions.isEmpty())
                        paywallStore.accept(PaywallStore.Intent.MarkPremiumScreenViewCompletedTracked)
                    }
                }
            })
        }
    } }

}
