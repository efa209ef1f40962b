/*
 * Connects a paywall view to a PaywallStore: store states are mapped for the view, view actions
 * are logged and turned into store intents or coordinator navigation, and store effects drive
 * purchase logging and closing. Subscribing can start from a view click or from a fragment result,
 * and both go through openSubscription, which is skipped while the store reports inProgress and
 * asks for consent first when it is missing. bind must run before any events flow, and it also
 * sets up the lifecycle hooks that toggle auto scroll and send the one-time view-completed event.
 */
package app.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import analytics.AnalyticsLogger
import app.androidutil.AndroidVersion
import billing.paywall.PaywallContract
import cache.PrefsEditor
import co.telralio.subscription.common.Feature
import app.lifecycle3.ObserverRegistry
import binding.BinderLifecycleMode
import binding.BindScope
import binding.bind as bindOnLifecycle
import binding.events
import binding.labels
import binding.states
import paywall.coordinator.PaywallCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import app.paywall.PaywallStateMapper
import paywall3.PaywallStore
import privacy2.PrivacyConsentChecker
import ads.state.AdStateProvider
import premium.tracking.PremiumTracker
import premium.tracking.PremiumTracker.PaywallVariant
import premium.tracking.PremiumTracker.featureName
import premium.tracking.PremiumTracker.trackFeatureTapped
import premium.tracking.PremiumTracker.trackFeedbackTapped
import premium.tracking.PremiumTracker.trackScreenViewCompleted
import premium.tracking.PremiumTracker.trackScreenViewed
import premium.tracking.PremiumTracker.trackSubscribeTapped
import premium.tracking.PremiumTracker.trackSubscriptionFail
import premium.tracking.PremiumTracker.trackSubscriptionSuccess
import premium.tracking.PremiumTracker.trackSubscriptionTypeTapped
import app.util2.launchIn
import app.util2.throttleFirst

/**
 * Takes its collaborators through the constructor and keeps no mutable fields of its own; every
 * decision reads paywallStore.state at the moment an event arrives.
 */
@Suppress("UNCHECKED_CAST")
class Paywall2ControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: PaywallStateMapper,
    private val paywallStore: PaywallStore,
    private val coordinator: PaywallCoordinator,
    private val authManager: PrivacyConsentChecker,
    private val analyticsTracker: AnalyticsLogger,
    private val prefsEditor: PrefsEditor
) : ParentFragmentAware {

    override fun attachToFragment(parentFragment: Fragment?) {
        // With a null parent fragment no listener is registered, so feature results sent under
        // "subscribe_result_key" are never seen.
        parentFragment?.setFragmentResultListener("subscribe_result_key") { _, bundle ->
            val feature = if (AndroidVersion.isAndroid13OrHigher()) {
                // On Android 13 and higher the typed getParcelable overload is used; older
                // versions fall back to the untyped call, and both can yield null when the key is
                // absent.
                bundle.getParcelable("subscribe_feature_result", Feature::class.java)
            } else {
                bundle.getParcelable<Feature>("subscribe_feature_result")
            }

            onFeatureResult(feature)
        }
    }

    fun onFeatureResult(feature: Feature?) {
        // A null feature falls back to the main-screen source, so onFeatureResult(null) opens the
        // subscription with PaywallVariant.MAIN_SCREEN.apiName.
        val source = feature?.featureName() ?: PaywallVariant.MAIN_SCREEN.apiName
        openSubscription(source)
    }

    override fun bind(view: PaywallContract, lifecycle: ObserverRegistry) {
        // Everything bindView sets up is registered inside this bindOnLifecycle block, run in
        // CREATE_DESTROY mode with fallbackState passed as its context.
        bindOnLifecycle(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindView(view, lifecycle, this)
        }
    }

    private fun bindView(
        view: PaywallContract,
        lifecycle: ObserverRegistry,
        bindScope: BindScope
    ) {
        with(bindScope) {
            // Every store state is passed through stateToViewModelTransformer before reaching the
            // view, so the view never sees the raw state.
            paywallStore.states.map(stateToViewModelTransformer::invoke) bindToView view

            // Each view action below is filtered by type and passed through throttleFirst before
            // it is handled.
            view.events.filterIsInstance<PaywallContract.Action.OnPageSelected>().throttleFirst() bindTo { action ->
                analyticsTracker.trackSubscriptionTypeTapped(
                    paywallStore.state.commonSource,
                    paywallStore.state.selectedPeriod,
                    action.tariff
                )
                // The tap is logged with the tariff from the action before SelectProduct is sent,
                // so the logged period is the one selected before this tap.
                paywallStore.accept(PaywallStore.Intent.SelectProduct(action.tariff))
            }

            view.events.filterIsInstance<PaywallContract.Action.OnPeriodClicked>().throttleFirst() bindTo { action ->
                analyticsTracker.trackSubscriptionTypeTapped(
                    paywallStore.state.commonSource,
                    action.period,
                    paywallStore.state.selectedTariff
                )
                // SelectPeriod is accepted before openSubscription reads the state, and this click
                // also starts a subscription with the OPTION source.
                paywallStore.accept(PaywallStore.Intent.SelectPeriod(action.period))
                openSubscription(
                    PaywallVariant.OPTION.apiName
                )
            }

            view.events.filterIsInstance<PaywallContract.Action.OnSubscribeClicked>().throttleFirst() bindTo {
                openSubscription(
                    PaywallVariant.MAIN_SCREEN.apiName
                )
            }

            view.events.filterIsInstance<PaywallContract.Action.OnBackClicked>().throttleFirst() bindTo {
                coordinator.goBack()
            }

            view.events.filterIsInstance<PaywallContract.Action.OnFeedbackClicked>().throttleFirst() bindTo {
                analyticsTracker.trackFeedbackTapped()
                // Logs the feedback tap, then hands navigation to coordinator.openPaywall.
                coordinator.openPaywall()
            }

            view.events.filterIsInstance<PaywallContract.Action.OnFeatureClicked>().throttleFirst() bindTo { action ->
                analyticsTracker.trackFeatureTapped(
                    feature = action.feature,
                    period = paywallStore.state.selectedPeriod,
                    tariff = paywallStore.state.selectedTariff
                )
                // A feature click goes straight to coordinator.startBilling instead of
                // openSubscription, so neither the inProgress check nor the consent check applies
                // here.
                coordinator.startBilling(
                    tariff = paywallStore.state.selectedTariff,
                    period = paywallStore.state.selectedPeriod,
                    feature = action.feature
                )
            }

            // Отслеживания подписок
            paywallStore.labels.filterIsInstance<PaywallStore.Effect.PurchaseSuccess>() bindTo {
                // On a successful purchase the stored dismissal flag is reset to false before the
                // paywall closes with the last content id.
                prefsEditor.putBoolean2("USER_DISMISS_SUBS_RENEW", false)
                coordinator.closePaywall(paywallStore.state.lastContentId)
            }
            // A failed transaction is only logged; the offer id comes from trialSubscription and
            // is null when there is none.
            paywallStore.labels.filterIsInstance<PaywallStore.Effect.TransactionFailed>() bindTo {
                analyticsTracker.trackSubscriptionFail(
                    commonSource = paywallStore.state.commonSource,
                    period = paywallStore.state.selectedPeriod,
                    tariff = paywallStore.state.selectedTariff,
                    offerId = paywallStore.state.trialSubscription?.offerId
                )
            }

            // A completed transaction is logged with the same fields as a failure, read from the
            // state when the effect arrives.
            paywallStore.labels.filterIsInstance<PaywallStore.Effect.TransactionCompleted>() bindTo {
                analyticsTracker.trackSubscriptionSuccess(
                    commonSource = paywallStore.state.commonSource,
                    period = paywallStore.state.selectedPeriod,
                    tariff = paywallStore.state.selectedTariff,
                    offerId = paywallStore.state.trialSubscription?.offerId
                )
            }

            // distinctUntilChanged means repeated states with the same tariff log nothing: tariffs
            // A, A, B give two screen-viewed events and two writes of
            // FULL_PREMIUM_TITLE_ALREADY_SHOWN.
            paywallStore.states.map {
                it.selectedTariff
            }.distinctUntilChanged() bindTo { tariff ->
                prefsEditor.putBoolean2("FULL_PREMIUM_TITLE_ALREADY_SHOWN", true)
                analyticsTracker.trackScreenViewed(
                    commonSource = paywallStore.state.commonSource,
                    tariff = tariff,
                    offerId = paywallStore.state.trialSubscription?.offerId
                )
            }

            // Resume turns auto scroll on and the second callback below turns it off on pause, so
            // scrolling runs only while the screen is resumed.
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

            // If the lifecycle is already destroyed when binding runs, no onDestroy would arrive,
            // so the view-completed check runs at once instead of being deferred.
            if (lifecycle.state == ObserverRegistry.LifecycleState.DESTROYED) {
                // The event is sent only when the load time has been calculated and the sent flag
                // is still false, and unlike the other events it takes its offer id from
                // ltoSubscription.
                if (!paywallStore.state.isPremiumScreenViewCompletedSent && paywallStore.state.isPremiumScreenLoadTimeCalculated) {
                    analyticsTracker.trackScreenViewCompleted(
                        commonSource = paywallStore.state.commonSource,
                        tariff = paywallStore.state.selectedTariff,
                        offerId = paywallStore.state.ltoSubscription?.offerId,
                        loadTime = paywallStore.state.premiumScreenLoadTimeMs,
                        hasSubscriptions = !paywallStore.state.subscriptions.isEmpty()
                    )
                    // MarkPremiumScreenViewCompletedTracked is accepted right after sending, so a
                    // later check can skip the event once the store reports it as sent.
                    paywallStore.accept(PaywallStore.Intent.MarkPremiumScreenViewCompletedTracked)
                }
            } else {
                lifecycle.subscribe(object : ObserverRegistry.LifecycleCallbacks {
                    override fun onDestroy() {
                        if (!paywallStore.state.isPremiumScreenViewCompletedSent && paywallStore.state.isPremiumScreenLoadTimeCalculated) {
                            analyticsTracker.trackScreenViewCompleted(
                                commonSource = paywallStore.state.commonSource,
                                tariff = paywallStore.state.selectedTariff,
                                offerId = paywallStore.state.ltoSubscription?.offerId,
                                loadTime = paywallStore.state.premiumScreenLoadTimeMs,
                                hasSubscriptions = !paywallStore.state.subscriptions.isEmpty()
                            )
                            paywallStore.accept(PaywallStore.Intent.MarkPremiumScreenViewCompletedTracked)
                        }
                    }
                })
            }
        }
    }

    /**
     * Shared entry point for the main button, the period click and fragment results, each passing
     * its own source string for logging.
     */
    private fun openSubscription(source: String) {
        // While a purchase is in progress the call returns before logging, so repeated taps add
        // neither events nor billing screens.
        if (paywallStore.state.inProgress) {
            return
        }
        analyticsTracker.trackSubscribeTapped(
            feature = source,
            commonSource = paywallStore.state.commonSource,
            period = paywallStore.state.selectedPeriod,
            tariff = paywallStore.state.selectedTariff,
            offerId = paywallStore.state.trialSubscription?.offerId
        )
        // When authManager.isAccepted() is true, billing opens at once with the currently selected
        // subscription.
        if (authManager.isAccepted()) {
            coordinator.startBillingActivity(paywallStore.state.findSelectedSubscription())
        } else {
            // Otherwise the auth screen's result is collected in a new CoroutineScope on
            // fallbackState; only a result equal to true continues, so false or null ends the flow
            // silently.
            coordinator.startAuthActivity()
                .launchIn(CoroutineScope(coroutinesDispatchersProvider.fallbackState)) { isAuthorized ->
                    if (isAuthorized == true) {
                        // The selected subscription is looked up again at result time, so a
                        // selection changed while the auth screen was open is the one billed.
                        val findSelectedSubscription = paywallStore.state.findSelectedSubscription()
                        coordinator.startBillingActivity(findSelectedSubscription)
                    }
                }
        }
    }
}
