package app.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import analytics.AnalyticsLogger
import app.androidutil.AndroidVersion
import billing.paywall.PaywallContract
import cache.PrefsEditor
import co.telralio.subscription.common.Feature
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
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
import app.util2.launchIn
import app.util2.throttleFirst

/**
 * Binds the paywall store and view for one lifecycle, turning view actions into store intents,
 * analytics events and coordinator navigation.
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
        // A null parent fragment means no subscribe result listener is registered.
        parentFragment?.setFragmentResultListener("subscribe_result_key") { _, bundle ->
            val feature = if (AndroidVersion.isAndroid13OrHigher()) {
                bundle.getParcelable("subscribe_feature_result", Feature::class.java)
            } else {
                bundle.getParcelable<Feature>("subscribe_feature_result")
            }

            onFeatureResult(feature)
        }
    }

    fun onFeatureResult(feature: Feature?) {
        // A missing or null feature in the result bundle is reported as the main-screen source
        // rather than skipped.
        val source = feature?.let { PremiumTracker.featureName(it) } ?: PaywallVariant.MAIN_SCREEN.apiName
        openSubscription(source)
    }

    override fun onViewCreated(view: PaywallContract, lifecycle: Lifecycle) {
        // With CREATE_DESTROY, the bindings start on create and stop on destroy.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindView(view, lifecycle, this)
        }
    }

    private fun bindView(
        view: PaywallContract,
        lifecycle: Lifecycle,
        bindScope: BindingsBuilder
    ) {
        with(bindScope) {
            paywallStore.states.map(stateToViewModelTransformer::invoke) bindTo view

            // State is read before the intent is accepted, so the event pairs the current period
            // with the newly tapped tariff.
            view.events.filterIsInstance<PaywallContract.Action.OnPageSelected>().throttleFirst() bindTo { action ->
                PremiumTracker.trackOptionSelected(
                    analyticsTracker,
                    paywallStore.state.commonSource,
                    paywallStore.state.selectedPeriod,
                    action.tariff
                )
                paywallStore.accept(PaywallStore.Intent2.SelectProduct(action.tariff))
            }

            view.events.filterIsInstance<PaywallContract.Action.OnPeriodClicked>().throttleFirst() bindTo { action ->
                PremiumTracker.trackOptionSelected(
                    analyticsTracker,
                    paywallStore.state.commonSource,
                    action.period,
                    paywallStore.state.selectedTariff
                )
                paywallStore.accept(PaywallStore.Intent2.SelectPeriod(action.period))
                // A period tap both selects the period and opens the subscription flow, tagged
                // with the option source.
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
                PremiumTracker.trackFeedbackTapped(analyticsTracker)
                coordinator.openPaywall()
            }

            view.events.filterIsInstance<PaywallContract.Action.OnFeatureClicked>().throttleFirst() bindTo { action ->
                PremiumTracker.trackFeatureTapped(
                    tracker = analyticsTracker,
                    feature = action.feature,
                    period = paywallStore.state.selectedPeriod,
                    tariff = paywallStore.state.selectedTariff
                )
                coordinator.startBilling(
                    tariff = paywallStore.state.selectedTariff,
                    selectedPeriod = paywallStore.state.selectedPeriod,
                    feature = action.feature
                )
            }

            // Отслеживания подписок
            paywallStore.labels.filterIsInstance<PaywallStore.Effect.PurchaseSuccess>() bindTo {
                // A successful purchase clears the earlier renewal-dismissal flag before the
                // paywall closes.
                prefsEditor.putBoolean2("USER_DISMISS_SUBS_RENEW", false)
                coordinator.closePaywall(paywallStore.state.lastContentId)
            }
            paywallStore.labels.filterIsInstance<PaywallStore.Effect.TransactionFailed>() bindTo {
                PremiumTracker.trackSubscriptionFail(
                    tracker = analyticsTracker,
                    source = paywallStore.state.commonSource,
                    period = paywallStore.state.selectedPeriod,
                    tariff = paywallStore.state.selectedTariff,
                    offerId = paywallStore.state.trialSubscription?.offerId
                )
            }

            paywallStore.labels.filterIsInstance<PaywallStore.Effect.TransactionCompleted>() bindTo {
                PremiumTracker.trackSubscriptionSuccess(
                    tracker = analyticsTracker,
                    source = paywallStore.state.commonSource,
                    period = paywallStore.state.selectedPeriod,
                    tariff = paywallStore.state.selectedTariff,
                    offerId = paywallStore.state.trialSubscription?.offerId
                )
            }

            // distinctUntilChanged also passes the first state, so the screen view is tracked once
            // on open and again on each change of tariff.
            paywallStore.states.map {
                it.selectedTariff
            }.distinctUntilChanged() bindTo { tariff ->
                prefsEditor.putBoolean2("FULL_PREMIUM_TITLE_ALREADY_SHOWN", true)
                PremiumTracker.trackScreenViewed(
                    tracker = analyticsTracker,
                    source = paywallStore.state.commonSource,
                    tariff = tariff,
                    offerId = paywallStore.state.trialSubscription?.offerId
                )
            }

            // Auto-scroll runs only while the screen is resumed and stops on pause.
            lifecycle.subscribe(object : Lifecycle.Callbacks {

                override fun onResume() {
                    paywallStore.accept(PaywallStore.Intent2.EnableAutoScroll)
                }
            })
            lifecycle.subscribe(object : Lifecycle.Callbacks {
                override fun onPause() {
                    paywallStore.accept(PaywallStore.Intent2.DisableAutoScroll)
                }
            })

            // If the lifecycle is already destroyed when binding runs, an onDestroy callback would
            // never fire. So the view-completed event is sent right away here; otherwise it waits
            // for onDestroy below. Both paths send only when the load time is calculated and the
            // sent flag is still false.
            if (lifecycle.state == Lifecycle.State.DESTROYED) {
                if (!paywallStore.state.isPremiumScreenViewCompletedSent && paywallStore.state.isPremiumScreenLoadTimeCalculated) {
                    PremiumTracker.trackScreenViewCompleted(
                        tracker = analyticsTracker,
                        source = paywallStore.state.commonSource,
                        tariff = paywallStore.state.selectedTariff,
                        offerId = paywallStore.state.ltoSubscription?.offerId,
                        ms = paywallStore.state.premiumScreenLoadTimeMs,
                        isLTO = !paywallStore.state.subscriptions.isEmpty()
                    )
                    // The mark intent follows the tracking call, so the sent-flag check above is
                    // what keeps this event from being sent twice.
                    paywallStore.accept(PaywallStore.Intent2.MarkPremiumScreenViewCompletedTracked)
                }
            } else {
                lifecycle.subscribe(object : Lifecycle.Callbacks {
                    override fun onDestroy() {
                        if (!paywallStore.state.isPremiumScreenViewCompletedSent && paywallStore.state.isPremiumScreenLoadTimeCalculated) {
                            PremiumTracker.trackScreenViewCompleted(
                                tracker = analyticsTracker,
                                source = paywallStore.state.commonSource,
                                tariff = paywallStore.state.selectedTariff,
                                offerId = paywallStore.state.ltoSubscription?.offerId,
                                ms = paywallStore.state.premiumScreenLoadTimeMs,
                                isLTO = !paywallStore.state.subscriptions.isEmpty()
                            )
                            paywallStore.accept(PaywallStore.Intent2.MarkPremiumScreenViewCompletedTracked)
                        }
                    }
                })
            }
        }
    }

    private fun openSubscription(source: String) {
        // While a purchase is in progress, taps are dropped without tracking, so a repeated tap
        // never starts a second billing flow.
        if (paywallStore.state.inProgress) {
            return
        }
        PremiumTracker.trackSubscribeTapped(
            tracker = analyticsTracker,
            source = source,
            commonSource = paywallStore.state.commonSource,
            period = paywallStore.state.selectedPeriod,
            tariff = paywallStore.state.selectedTariff,
            offerId = paywallStore.state.trialSubscription?.offerId
        )
        // Without accepted consent, the auth screen runs first. Billing starts only if it reports
        // authorized, and the selected subscription is looked up at that point, not at tap time.
        if (authManager.isAccepted()) {
            coordinator.startBillingActivity(paywallStore.state.findSelectedSubscription())
        } else {
            coordinator.startAuthActivity()
                .launchIn(CoroutineScope(coroutinesDispatchersProvider.fallbackState)) { isAuthorized ->
                    if (isAuthorized) {
                        val findSelectedSubscription = paywallStore.state.findSelectedSubscription()
                        coordinator.startBillingActivity(findSelectedSubscription)
                    }
                }
        }
    }
}
