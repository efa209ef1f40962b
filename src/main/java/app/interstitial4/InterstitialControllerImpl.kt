/*
 * Connects an interstitial ad store to an interstitial controller view for the life of a
 * lifecycle. bind opens one binding scope in CREATE_DESTROY mode. Inside it, store states, store
 * labels and view events pass through small filtering and mapping flows into consumers. Those
 * consumers either submit commands to the view or send actions back to the store. Outside that
 * scope, each start sends ResetState and each pause sends ShowAd. Several consumers share one
 * fallback rule: Close when any of the four ad configs allows ads, otherwise Reset, with back-fill
 * tried first only after an error.
 */
package app.interstitial4

import binding.BinderLifecycleMode
import com.applovin.mediation.ads.MaxInterstitialAd
import binding.BindScope
import binding.events
import binding.labels
import binding.states
import mobi.garlavel.interstitial.backfill.InterstitialBackFillCriterion
import app.interstitial2.AdStoreComponent
import app.interstitial2.InterstitialStore
import kotlinx.coroutines.flow.distinctUntilChanged
import app.util2.throttleFirst
import ads.state.AdStateProvider
import app.lifecycle3.ObserverRegistry
import app.lifecycle3.doOnPause
import app.lifecycle3.doOnStart
import app.ads.interstitial3.InterstitialController
import app.ad.admob.AdmobInterstitialConfig
import interstitialconfig.MaxInterstitialConfig
import app.ad.appopen.AppOpenOnStartConfig
import app.interstitial.InterstitialOnStartConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The four network configs are kept only to answer isAnyNetworkReady, and the criterion only for
 * hasBackFillAds; the store factory is used once and not kept.
 */
internal class InterstitialControllerImpl(
    private val dispatchersProvider: AdStateProvider,
    interstitialStoreFactory: AdStoreComponent,
    private val admobInterstitialSeparatedActivityConfig: AdmobInterstitialConfig,
    private val maxInterstitialSeparatedActivityConfig: MaxInterstitialConfig,
    private val appOpenSeparatedActivityConfig: AppOpenOnStartConfig,
    private val ironSourceInterstitialSeparatedActivityConfig: InterstitialOnStartConfig,
    private val interstitialBackFillCriterion: InterstitialBackFillCriterion
) : ViewLifecycleBinder {

    /**
     * Fetched once when the instance is built, so every binding and the nested lifecycle observers
     * read and write this same store.
     */
    private val store: InterstitialStore = interstitialStoreFactory.getStore()

    override fun bind(view: InterstitialController, lifecycle: ObserverRegistry) {
        // The block runs as the scope's receiver; each helper adds one subscription to that scope,
        // while the two hooks after it are registered directly on the registry.
        binding.bind(
            lifecycle,
            BinderLifecycleMode.CREATE_DESTROY,
            dispatchersProvider.fallbackState
        ) {
            bindInitState(view)

            bindFailedState(view)

            bindOpenState(view)

            bindErrorState(view)

            bindShowInterstitialMaxAd(view)

            bindClosedState(view)

            bindShowRequest(view)

            bindExit(view)

            bindAdShowedState(view)

            bindLoadedState(view)

            bindInterBackFillExitClicked(view)

            bindStartLoadingAfterInit()
        }
        // Each start resets the store and each pause asks it to show the ad; this method never
        // removes either hook.
        lifecycle.doOnStart { store.accept(InterstitialStore.Action.ResetState) }
        lifecycle.doOnPause { store.accept(InterstitialStore.Action.ShowAd) }
    }

    /**
     * Only states with isAsShowed pass ReadyStateFlow, so ShowedStateFlow always maps them to
     * true, and distinctUntilChanged lets the consumer run once per collection, on the first shown
     * state.
     */
    private fun BindScope.bindAdShowedState(view: InterstitialController) =
        bindToConsumer(
            ShowedStateFlow(ReadyStateFlow(store.states))
                .distinctUntilChanged()
        ) {
            // Same decision as setViewState, written inline: if only the MAX config is enabled the
            // view gets Close; with all four off it gets Reset.
            if (isAnyNetworkReady()) {
                view.submit(InterstitialController.Command.Close)
            } else {
                view.submit(InterstitialController.Command.Reset)
            }
        }

    /**
     * Each NoOp effect from the labels makes the view close or reset through setViewState; a NoOp
     * equal to the one just before it is dropped.
     */
    private fun BindScope.bindExit(view: InterstitialController) =
        bindToConsumer(
            ExitEventFlow(store.labels).distinctUntilChanged()
        ) {
            view.setViewState()
        }

    /**
     * As with the shown-state binding, the filtered flag is always true, so only the first error
     * state reaches the consumer.
     */
    private fun BindScope.bindFailedState(view: InterstitialController) =
        bindToConsumer(
            FailedFlagFlow(FailedStateFlow(store.states)).distinctUntilChanged()
        ) {
            // Back-fill takes priority over the network check: an enabled criterion with at least
            // one back-fill opens it even when a network is ready.
            view.submit(
                if (hasBackFillAds()) {
                    InterstitialController.Command.OpenInterstitialBackFill
                } else if (isAnyNetworkReady()) {
                    InterstitialController.Command.Close
                } else {
                    InterstitialController.Command.Reset
                }
            )
        }

    /**
     * Reacts to the view's own event rather than the store: when the back-fill feature reports it
     * finished, the view closes or resets, with throttleFirst between the filter and the consumer.
     */
    private fun BindScope.bindInterBackFillExitClicked(view: InterstitialController) {
        bindToConsumer(
            flow = InterBackFillExitFlow(
                view.events
            )
                .throttleFirst()
        ) {
            view.setViewState()
        }
    }

    /**
     * SetProgress effects are picked out of the labels, mapped by ProgressIntFlow, and handed to
     * ProgressStateLambda only when the value changes.
     */
    private fun BindScope.bindLoadedState(view: InterstitialController) =
        bindToConsumer(
            ProgressIntFlow(
                ProgressStateFlow(
                    store.labels
                )
            )
                .distinctUntilChanged(),
            ProgressStateLambda(view)::invoke
        )

    /**
     * Unlike most bindings here, this one starts from store.states rather than labels; equal
     * consecutive values from ProgressUpdateFlow are dropped before ProgressUpdateLambda.
     */
    private fun BindScope.bindInitState(view: InterstitialController) =
        bindToConsumer(
            ProgressUpdateFlow(
                store.states
            )
                .distinctUntilChanged(),
            ProgressUpdateLambda(view)::invoke
        )

    /**
     * Same two-stage shape as the other label bindings: an event flow narrows the labels, an outer
     * flow maps them, and the lambda gets only values that differ from the previous one.
     */
    private fun BindScope.bindErrorState(view: InterstitialController) =
        bindToConsumer(
            AppOpenAdFlow(
                AppOpenAdEventFlow(
                    store.labels
                )
            )
                .distinctUntilChanged(), AppOpenAdLambda(view)::invoke
        )

    private fun BindScope.bindOpenState(view: InterstitialController) =
        bindToConsumer(
            InterstitialAdFlow(
                InterstitialAdEventFlow(
                    store.labels
                )
            )
                .distinctUntilChanged(), InterstitialAdLambda(view)::invoke
        )

    private fun BindScope.bindClosedState(view: InterstitialController) {
        bindToConsumer(
            ClosedFlagFlow(
                ClosedStateFlow(
                    store.labels
                )
            )
                .distinctUntilChanged(), ClosedStateLambda(view)::invoke
        )
    }

    private fun BindScope.bindShowRequest(view: InterstitialController) =
        bindToConsumer(
            ShowRequestFlow(store.labels).distinctUntilChanged(), ShowRequestLambda(view)::invoke
        )


    /**
     * AdClickedFlow must wrap the labels before MaxInterstitialFlow, because the latter casts
     * every value to ShowInterstitialMaxAd and would throw on any other effect; an ad equal to the
     * last one is skipped.
     */
    private fun BindScope.bindShowInterstitialMaxAd(view: InterstitialController) =
        bindToConsumer(
            MaxInterstitialFlow(
                AdClickedFlow(
                    store.labels
                )
            )
                .distinctUntilChanged(), ShowMaxAdLambda(view)::invoke
        )

    /**
     * Only initialized states pass and are mapped to true, so LoadAd is sent once per collection,
     * on the first initialized state; shouldLoad is never false here.
     */
    private fun BindScope.bindStartLoadingAfterInit() =
        bindToConsumer(
            StartLoadingFlagFlow(
                StartLoadingStateFlow(
                    store.states
                )
            )
                .distinctUntilChanged()
        ) { shouldLoad ->
            if (shouldLoad) {
                store.accept(InterstitialStore.Action.LoadAd)
            }
        }

    /**
     * Shared exit rule for the NoOp and back-fill-finished bindings.
     */
    private fun InterstitialController.setViewState() {
        submit(
            if (isAnyNetworkReady()) {
                InterstitialController.Command.Close
            } else {
                InterstitialController.Command.Reset
            }
        )
    }

    /**
     * The && short-circuits, so getBackFills is not called while the criterion is disabled; an
     * enabled criterion with an empty list counts as no back-fill.
     */
    private fun hasBackFillAds() =
        interstitialBackFillCriterion.isEnabled() && interstitialBackFillCriterion.getBackFills().isNotEmpty()

    /**
     * Checked in this order and stops at the first true flag; one allowed config is enough.
     */
    private fun isAnyNetworkReady(): Boolean =
        appOpenSeparatedActivityConfig.isAdAllowed ||
                admobInterstitialSeparatedActivityConfig.isEnabled() ||
                maxInterstitialSeparatedActivityConfig.isEnabled() ||
                ironSourceInterstitialSeparatedActivityConfig.isAdEnabled

    // Maps each state to whether the ad was shown.
    private class ShowedStateFlow(
        private val flow: Flow<InterstitialStore.State>
    ) : Flow<Boolean> {

        /**
         * Wraps the downstream collector, so mapping happens as each value arrives and nothing
         * runs until collect is called.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) =
            flow.collect(ShowedStateCollector(collector))

        private class ShowedStateCollector(
            private val collector: FlowCollector<Boolean>
        ) : FlowCollector<InterstitialStore.State> {

            // Emits isAsShowed for every state, true or false; this flow alone filters nothing.
            override suspend fun emit(value: InterstitialStore.State) =
                collector.emit(value.isAsShowed)
        }
    }

    // Passes on only the effects that ask to show a MAX interstitial.
    private class AdClickedFlow(
        private val flow: Flow<Any>
    ) : Flow<Any> {

        override suspend fun collect(collector: FlowCollector<Any>) =
            flow.collect(AdClickedCollector(collector))

        private class AdClickedCollector(
            private val collector: FlowCollector<Any>
        ) : FlowCollector<Any> {

            // Any other effect is dropped by returning Unit without emitting.
            override suspend fun emit(value: Any) =
                if (value is InterstitialStore.Effect.ShowInterstitialMaxAd) {
                    collector.emit(value)
                } else Unit
        }
    }

    // Passes on only the states where the ad was shown.
    private class ReadyStateFlow(
        private val flow: Flow<InterstitialStore.State>
    ) : Flow<InterstitialStore.State> {

        override suspend fun collect(collector: FlowCollector<InterstitialStore.State>) =
            flow.collect(ReadyStateCollector(collector))


        private class ReadyStateCollector(
            private val collector: FlowCollector<InterstitialStore.State>
        ) : FlowCollector<InterstitialStore.State> {

            // States with isAsShowed false are dropped; the order of the rest is kept.
            override suspend fun emit(value: InterstitialStore.State) =
                if (value.isAsShowed) {
                    collector.emit(value)
                } else Unit
        }
    }

    // Maps each show request to the MAX ad it carries.
    private class MaxInterstitialFlow(
        private val flow: Flow<Any>
    ) : Flow<MaxInterstitialAd> {

        override suspend fun collect(collector: FlowCollector<MaxInterstitialAd>) =
            flow.collect(MaxAdCollector(collector))

        private class MaxAdCollector(
            private val collector: FlowCollector<MaxInterstitialAd>
        ) : FlowCollector<Any> {

            // Nothing here checks the cast, so a non-matching value throws ClassCastException;
            // only the AdClickedFlow filter upstream keeps that from happening.
            override suspend fun emit(value: Any) =
                collector.emit(
                    (value as InterstitialStore.Effect.ShowInterstitialMaxAd).ad
                )
        }
    }


    // Sends its action on the next pause; with the flag set it unsubscribes itself first.
    class PauseLifecycleObserver(
        private val unsubscribeOnPause: Boolean,
        private val registry: ObserverRegistry,
        private val controller: InterstitialControllerImpl
    ) : ObserverRegistry.LifecycleCallbacks {

        /**
         * Unsubscribing comes before the action, so with the flag set the observer fires for a
         * single pause; without it every pause sends ShowAd.
         */
        override fun onPause() {
            if (unsubscribeOnPause) {
                registry.unsubscribe(this@PauseLifecycleObserver)
            }
            // Reads the given controller's private store, which Kotlin allows from a nested class.
            controller.store.accept(InterstitialStore.Action.ShowAd)
        }
    }



    // Sends its action on the next resume; with the flag set it unsubscribes itself first.
    class ResumeLifecycleObserver(
        private val unsubscribeOnResume: Boolean,
        private val registry: ObserverRegistry,
        private val controller: InterstitialControllerImpl
    ) : ObserverRegistry.LifecycleCallbacks {
        /**
         * Mirrors PauseLifecycleObserver for resume, sending ResetState, the same action bind
         * sends on start.
         */
        override fun onResume() {
            if (unsubscribeOnResume) {
                registry.unsubscribe(this@ResumeLifecycleObserver)
            }
            controller.store.accept(InterstitialStore.Action.ResetState)
        }
    }



    /**
     * Only OnInterBackFillFeatureFinished events pass, still typed as Any so they reach
     * throttleFirst unchanged.
     */
    class InterBackFillExitFlow(private val upstream: Flow<Any>) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) {
            upstream.collect { event ->
                if (event is InterstitialController.FeatureEvent.OnInterBackFillFeatureFinished) {
                    collector.emit(event)
                }
            }
        }
    }

    private class ShowMaxAdLambda(private val controller: InterstitialController) {
        /**
         * Wraps the ad in MaxInterstitialLoaded so the view receives the ad instance itself.
         */
        suspend operator fun invoke(ad: MaxInterstitialAd) {
            controller.submit(InterstitialController.Command.MaxInterstitialLoaded(ad))
        }
    }

    /**
     * Narrows the labels to SetProgress effects, typed as Effect for the outer flow.
     */
    class ProgressStateFlow(private val upstream: Flow<Any>) : Flow<InterstitialStore.Effect> {
        override suspend fun collect(collector: FlowCollector<InterstitialStore.Effect>) {
            upstream.collect { value ->
                if (value is InterstitialStore.Effect.SetProgress) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Every value is cast to State before the check, so a non-State value throws; only error
     * states pass.
     */
    class FailedStateFlow(private val upstream: Flow<Any>) : Flow<InterstitialStore.State> {
        override suspend fun collect(collector: FlowCollector<InterstitialStore.State>) {
            upstream.collect { value ->
                if ((value as InterstitialStore.State).isError) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Maps every State to its isError flag; behind FailedStateFlow that flag is always true.
     */
    class FailedFlagFlow(private val upstream: Flow<Any>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect { value -> collector.emit((value as InterstitialStore.State).isError) }
        }
    }

    /**
     * Maps each State to initialized; fed by StartLoadingStateFlow it emits only true.
     */
    class StartLoadingFlagFlow(private val upstream: Flow<Any>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect { value -> collector.emit((value as InterstitialStore.State).initialized) }
        }
    }
    /**
     * Keeps only initialized states; like FailedStateFlow it casts first and throws on any
     * non-State value.
     */
    class StartLoadingStateFlow(private val upstream: Flow<Any>) : Flow<InterstitialStore.State> {
        override suspend fun collect(collector: FlowCollector<InterstitialStore.State>) {
            upstream.collect { value ->
                if ((value as InterstitialStore.State).initialized) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Keeps only NoOp effects and drops every other label.
     */
    class ExitEventFlow(private val upstream: Flow<Any>) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) {
            upstream.collect { value ->
                if (value is InterstitialStore.Effect.NoOp) {
                    collector.emit(value)
                }
            }
        }
    }

}
