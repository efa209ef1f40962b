/*
 * Connects a LansaRaView to a LansaRaStore for the boost activation dialog. Store states go
 * through the BadgeStateMapper to the view, and view click events pass through throttleFirst
 * before becoming store intents. Store side effects either log analytics or are handed to a
 * BoostDialogCallback, which shows a toast or a paywall dialog. All wiring runs in a bind scope
 * tied to the given lifecycle on the main dispatcher, so onViewCreated starts it. The listener
 * from setListener is read only when a side effect arrives, so it can be set before or after
 * binding.
 */
package boost.activation.ui

import analytics.AnalyticsLogger
import app.boost.activation.LansaRaStore
import app.lifecycle3.ObserverRegistry
import app.util2.throttleFirst
import binding.BindScope
import binding.BinderLifecycleMode
import binding.bind
import binding.events
import binding.labels
import binding.states
import boost.analytics2.BoostAnalytics
import boost.ui.BoostDialogCallback
import dispatchers.CoroutinesDispatchersProvider
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import priridor.BadgeStateMapper
import cache.PrefsEditor
import bh.LansaRaView

class LansaRaControllerImpl(
    private val coroutinesDispatchersProvider: CoroutinesDispatchersProvider,
    private val stateToViewModelTransformer: BadgeStateMapper,
    private val activationStore: LansaRaStore,
    private val analyticsTracker: AnalyticsLogger,
    private val prefsEditor: PrefsEditor
) : LansaRaController {

    /**
     * When this is null, ShowToast and OpenPaywallBoostDialog side effects are dropped because of
     * the safe calls below.
     */
    private var listener: BoostDialogCallback? = null

    private fun BindScope.bindViewModel(view: LansaRaView) {
        // Every emitted store state is converted by the mapper before it reaches the view.
        activationStore.states.map { stateToViewModelTransformer(it) } bindToView view

        view.events.filterIsInstance<LansaRaView.Event.OnBoostActivateClicked>()
            .throttleFirst()
            .bindTo {
                with(BoostAnalytics) {
                    // Tracking runs before the intent is accepted, so it reports state as it was
                    // at tap time; boostAmount is switcherCount, the same value sent with
                    // ActivateBoost.
                    analyticsTracker.trackBoostTapped(
                        contentId = activationStore.state.contentId,
                        feedName = activationStore.state.feedName,
                        screenName = activationStore.state.screenName,
                        boostAmount = activationStore.state.switcherCount,
                    )
                }

                // The amount comes from the current store state, not from the click event.
                activationStore.accept(LansaRaStore.Intent.ActivateBoost(activationStore.state.switcherCount))
            }

        view.events.filterIsInstance<LansaRaView.Event.OnTopUpClickedClicked>()
            .throttleFirst()
            .bindTo { activationStore.accept(LansaRaStore.Intent.OnTopUpClicked) }

        view.events.filterIsInstance<LansaRaView.Event.SwitchCountIncrease>()
            .throttleFirst()
            .bindTo { activationStore.accept(LansaRaStore.Intent.SwitchCountIncrease) }

        view.events.filterIsInstance<LansaRaView.Event.SwitchCountDecrease>()
            .throttleFirst()
            .bindTo { activationStore.accept(LansaRaStore.Intent.SwitchCountDecrease) }

        view.events.filterIsInstance<LansaRaView.Event.OnBalanceRetryClicked>()
            .throttleFirst()
            .bindTo { activationStore.accept(LansaRaStore.Intent.OnBalanceRetryClicked) }

        activationStore.labels
            .filterIsInstance<LansaRaStore.SideEffect.ActivateBoostPopupViewed>()
            .bindTo {
                with(BoostAnalytics) {
                    // Unlike the tap event, this reports currentBoostCount as boostAmount.
                    analyticsTracker.trackBoostViewed(
                        contentId = activationStore.state.contentId,
                        feedName = activationStore.state.feedName,
                        screenName = activationStore.state.screenName,
                        boostAmount = activationStore.state.currentBoostCount
                    )
                }
            }

        activationStore.labels
            .filterIsInstance<LansaRaStore.SideEffect.ShowToast>()
            .bindTo {
                val contentId = activationStore.state.contentId
                val contentUrl = activationStore.state.contentUrl
                // The toast needs both a content id and a usable url
                if (contentId.length > 0 && !contentUrl.isNullOrBlank()) {
                    listener?.showBoostToast(it.toast, contentUrl, contentId)
                }
            }

        activationStore.labels
            .filterIsInstance<LansaRaStore.SideEffect.OpenPaywallBoostDialog>()
            .bindTo {
                val contentUrl = activationStore.state.contentUrl
                // Only a null url blocks the dialog, unlike the toast path: a blank url or an
                // empty contentId still opens it.
                if (contentUrl != null) {
                    listener?.showBoostDialog(
                        it.isTopUp,
                        activationStore.state.currentBoostCount,
                        activationStore.state.contentId,
                        contentUrl,
                        activationStore.state.feedName,
                        activationStore.state.screenName,
                    )
                }
            }

        // This timestamp is written each time the bindings are set up, that is once per
        // onViewCreated call. It is not written when the popup-viewed side effect arrives.
        prefsEditor.putLong2("boost_post_show_timestamp", System.currentTimeMillis())
    }

    override fun setListener(listener: BoostDialogCallback?) {
        this.listener = listener
    }

    override fun onViewCreated(view: LansaRaView, lifecycle: ObserverRegistry) {
        // CREATE_DESTROY keeps these bindings active from the lifecycle's create to its destroy.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.main) { bindViewModel(view) }
    }
}
