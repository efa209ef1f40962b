/*
 * Connects a paywall view to a PaywallStore. Store states are mapped into view models, and
 * throttled view actions become analytics calls, store intents and coordinator navigation. Store
 * effects close the paywall or log the purchase outcome. Handlers read paywallStore.state when
 * they fire rather than capturing it at bind time. Subscribe taps, period taps and fragment
 * results all go through openSubscription, which starts billing directly or waits for the auth
 * screen first.
 */
package paywall.controller2

import android.os.Bundle
import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import app.androidutil.AndroidVersion
import cache.PrefsEditor
import app.lifecycle3.ObserverRegistry
import app.paywall4.PaywallContract
import app.util2.launchIn
import app.util2.throttleFirst
import binding.BindScope
import binding.bind as bindOnLifecycle
import binding.events
import binding.labels
import binding.states
import binding.BinderLifecycleMode as BindMode
import co.telralio.subscription.common.Feature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import paywall.coordinator.PaywallCoordinator
import paywall3.PaywallStore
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
import premium.ui3.SubscriptionPaywallMapper
import privacy2.PrivacyConsentChecker

class PaywallController(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: SubscriptionPaywallMapper,
    private val paywallStore: PaywallStore,
    private val coordinator: PaywallCoordinator,
    private val authManager: PrivacyConsentChecker,
    private val analyticsTracker: AnalyticsLogger,
    private val prefsEditor: PrefsEditor
) : PaywallControllerApi {

  private fun onSubscribeResult(args: Bundle) {
    // A missing key gives a null Feature, which onFeatureResult treats as the main-screen variant.
    // Android 13+ uses the class-typed getParcelable overload and older versions use the untyped
    // one.
    val subscribeFeatureResult = args.run {
      if (AndroidVersion.isAndroid13OrHigher()) this.getParcelable(
          "subscribe_feature_result", Feature::class.java
      )
      else getParcelable<Feature>("subscribe_feature_result")
    }
    onFeatureResult(subscribeFeatureResult)
  }

  private fun BindScope.bindView(
      view: PaywallContract,
      lifecycle: ObserverRegistry
  ) {
    // Every emitted state is mapped and pushed to the view, with no distinct filter, so repeated
    // equal states still re-render.
    paywallStore.states
        .map { stateToViewModelTransformer.invoke(it) }
        .bindToView(view)

    // throttleFirst on each action stream keeps the first of a burst of rapid taps. Analytics fire
    // before the intent, so the event logs the current period with the newly tapped tariff.
    view.events
        .filterIsInstance<PaywallContract.Action.OnPageSelected>()
        .throttleFirst()
        .bindTo { event ->
          analyticsTracker.trackSubscriptionTypeTapped(
              paywallStore.state.commonSource,
              paywallStore.state.selectedPeriod,
              event.tariff
          )
          paywallStore.accept(PaywallStore.Intent.SelectProduct(event.tariff))
        }

    view.events
        .filterIsInstance<PaywallContract.Action.OnPeriodClicked>()
        .throttleFirst()
        .bindTo { event ->
          analyticsTracker.trackSubscriptionTypeTapped(
              paywallStore.state.commonSource,
              event.period,
              paywallStore.state.selectedTariff
          )
          paywallStore.accept(PaywallStore.Intent.SelectPeriod(event.period))
          // fromPeriodClick = true means that, without accepted consent, a period tap only logs
          // and selects and never opens the auth screen.
          openSubscription(PremiumTracker.PaywallVariant.OPTION.apiName, fromPeriodClick = true)
        }

    view.events
        .filterIsInstance<PaywallContract.Action.OnSubscribeClicked>()
        .throttleFirst()
        .bindTo {
          openSubscription(PremiumTracker.PaywallVariant.MAIN_SCREEN.apiName)
        }

    view.events
        .filterIsInstance<PaywallContract.Action.OnBackClicked>()
        .throttleFirst()
        .bindTo {
          coordinator.goBack()
        }

    view.events
        .filterIsInstance<PaywallContract.Action.OnFeedbackClicked>()
        .throttleFirst()
        .bindTo {
          analyticsTracker.trackFeedbackTapped()
          coordinator.openPaywall()
        }

    view.events
        .filterIsInstance<PaywallContract.Action.OnFeatureClicked>()
        .throttleFirst()
        .bindTo { event ->
          analyticsTracker.trackFeatureTapped(
              event.feature,
              paywallStore.state.selectedPeriod,
              paywallStore.state.selectedTariff
          )
          // Unlike openSubscription, this path has no inProgress check. It passes the current
          // tariff and period together with the tapped feature.
          coordinator.startBilling(
              paywallStore.state.selectedTariff,
              paywallStore.state.selectedPeriod,
              event.feature
          )
        }

    paywallStore.labels
        .filterIsInstance<PaywallStore.Effect.PurchaseSuccess>()
        .bindTo {
          // The store's lastContentId is passed through to the close call.
          coordinator.closePaywall(paywallStore.state.lastContentId)
        }

    paywallStore.labels
        .filterIsInstance<PaywallStore.Effect.TransactionFailed>()
        .bindTo {
          paywallStore.state.run {
            // Without a trial subscription the offer id is logged as null. The same applies to the
            // success branch below.
            analyticsTracker.trackSubscriptionFail(
                commonSource,
                selectedPeriod,
                selectedTariff,
                trialSubscription?.offerId
            )
          }
        }

    paywallStore.labels
        .filterIsInstance<PaywallStore.Effect.TransactionCompleted>()
        .bindTo {
          paywallStore.state.run {
            analyticsTracker.trackSubscriptionSuccess(
                commonSource,
                selectedPeriod,
                selectedTariff,
                trialSubscription?.offerId
            )
          }
        }

    // distinctUntilChanged means the screen-viewed event fires for the first state and then only
    // when the selected tariff changes. The preference flag is written again each time.
    paywallStore.states
        .map { it.selectedTariff }
        .distinctUntilChanged()
        .bindTo { tariff ->
          prefsEditor.putBoolean2("FULL_PREMIUM_TITLE_ALREADY_SHOWN", true)
          analyticsTracker.trackScreenViewed(
              paywallStore.state.commonSource,
              tariff,
              paywallStore.state.trialSubscription?.offerId
          )
        }

    // Two separate observers pair the resume and pause callbacks, so auto-scroll only runs while
    // the screen is resumed.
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

    // Run the close handling right away if the lifecycle is already destroyed
    if (lifecycle.state == ObserverRegistry.LifecycleState.DESTROYED) {
      trackCloseIfNeeded()
    } else {
      lifecycle.subscribe(object : ObserverRegistry.LifecycleCallbacks {
        override fun onDestroy() {
          trackCloseIfNeeded()
        }
      })
    }
  }

  /**
   * The completed event needs a calculated load time and an unset sent flag. Afterwards it asks
   * the store to mark it tracked, so later calls skip it once the state carries that flag.
   */
  private fun trackCloseIfNeeded() {
    paywallStore.state.run {
      if (!isPremiumScreenViewCompletedSent && isPremiumScreenLoadTimeCalculated) {
        analyticsTracker.trackScreenViewCompleted(
            commonSource,
            selectedTariff,
            trialSubscription?.offerId,
            premiumScreenLoadTimeMs,
            subscriptions.isNotEmpty()
        )
        paywallStore.accept(PaywallStore.Intent.MarkPremiumScreenViewCompletedTracked)
      }
    }
  }

  override fun registerSubscribeResultListener(parentFragment: Fragment?) {
    // A null parent fragment means no listener is registered, so subscribe results are never
    // received.
    parentFragment?.setFragmentResultListener(
        "subscribe_result_key"
    ) { _, args: Bundle ->
      onSubscribeResult(args)
    }
  }

  private fun openSubscription(feature: String, fromPeriodClick: Boolean = false) {
    // Returns before any tracking while a purchase is in progress, so repeated taps log nothing.
    if (paywallStore.state.inProgress) return
    paywallStore.state.run {
      analyticsTracker.trackSubscribeTapped(
          feature = feature,
          commonSource = commonSource,
          period = selectedPeriod,
          tariff = selectedTariff,
          offerId = trialSubscription?.offerId
      )
      // With accepted consent, billing starts at once for the subscription found in the state
      // snapshot taken above.
      if (authManager.isAccepted()) {
        coordinator.startBillingActivity(findSelectedSubscription())
      } else {
        if (!fromPeriodClick) {
          // Continue with the purchase once authorization succeeds
          coordinator.startAuthActivity()
              .launchIn(CoroutineScope(coroutinesDispatchersProvider.fallbackState)) {
                if (it == true) coordinator.startBillingActivity(paywallStore.state.findSelectedSubscription())
              }
        }
      }
    }
  }

  fun onFeatureResult(feature: Feature?) {
    // For example, a null feature becomes the MAIN_SCREEN apiName, the same value a plain
    // subscribe tap uses.
    val from = feature?.featureName()
        ?: PremiumTracker.PaywallVariant.MAIN_SCREEN.apiName
    openSubscription(from)
  }

  override fun bind(
      view: PaywallContract,
      lifecycle: ObserverRegistry
  ) {
    // With CREATE_DESTROY, bindings are created at lifecycle create and cancelled at destroy.
    bindOnLifecycle(lifecycle, BindMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
      bindView(view, lifecycle)
    }
  }
}
