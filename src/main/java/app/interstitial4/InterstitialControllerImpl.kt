package app.interstitial4

import com.applovin.mediation.ads.MaxInterstitialAd
import app.interstitial2.InterstitialStore
import app.ads.interstitial3.InterstitialController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.lifecycle3.ObserverRegistry

class InterstitialControllerImpl {

    class MaxInterstitialFlow(private val upstream: Flow<MaxInterstitialAd>) : Flow<MaxInterstitialAd> {
        override suspend fun collect(collector: FlowCollector<MaxInterstitialAd>) {
            // Passes every ad through unchanged and in order.
            upstream.collect { value -> collector.emit(value) }
        }
    }


    // Sends its action on the next pause; with the flag set it unsubscribes itself first.
    class PauseLifecycleObserver(
        private val unsubscribeOnPause: Boolean,
        private val registry: ObserverRegistry,
        private val controller: InterstitialControllerImpl
    ) : ObserverRegistry.LifecycleCallbacks {

        override fun onPause() {
            if (unsubscribeOnPause) {
                // Unsubscribing before sending makes the observer one-shot; with the flag false it
                // stays registered and sends ShowAd on every pause.
                registry.unsubscribe(this@PauseLifecycleObserver)
            }
            controller.store.accept(InterstitialStore.Action.ShowAd)
        }
    }



    // Sends its action on the next resume; with the flag set it unsubscribes itself first.
    class ResumeLifecycleObserver(
        private val unsubscribeOnResume: Boolean,
        private val registry: ObserverRegistry,
        private val controller: InterstitialControllerImpl
    ) : ObserverRegistry.LifecycleCallbacks {
        override fun onResume() {
            if (unsubscribeOnResume) {
                // Unsubscribing before sending makes the observer one-shot; with the flag false it
                // sends ResetState on every resume.
                registry.unsubscribe(this@ResumeLifecycleObserver)
            }
            controller.store.accept(InterstitialStore.Action.ResetState)
        }
    }



    class InterBackFillExitFlow(private val upstream: Flow<Any>) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) {
            upstream.collect { event ->
                if (event is InterstitialController.FeatureEvent.BackFillFeatureFinished) {
                    collector.emit(event)
                }
            }
        }
    }

    private class ShowMaxAdLambda(private val controller: InterstitialController) {
        suspend operator fun invoke(ad: MaxInterstitialAd) {
            // Suspends the caller until submit returns.
            controller.submit(InterstitialController.Command.MaxInterstitialLoaded(ad))
        }
    }

    class ProgressStateFlow(private val upstream: Flow<Any>) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) {
            upstream.collect { value ->
                if (value is InterstitialStore.Effect.SetProgress) {
                    collector.emit(value)
                }
            }
        }
    }

    class FailedStateFlow(private val upstream: Flow<Any>) : Flow<InterstitialStore.State> {
        override suspend fun collect(collector: FlowCollector<InterstitialStore.State>) {
            upstream.collect { value ->
                if ((value as InterstitialStore.State).error) {
                    collector.emit(value)
                }
            }
        }
    }

    class FailedFlagFlow(private val upstream: Flow<Any>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Emits the flag for every state, so repeated false or true values come through
            // unchanged.
            upstream.collect { value -> collector.emit((value as InterstitialStore.State).error) }
        }
    }

    class StartLoadingFlagFlow(private val upstream: Flow<Any>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Unlike StartLoadingStateFlow, this emits false values too, one per upstream state.
            upstream.collect { value -> collector.emit((value as InterstitialStore.State).initialized) }
        }
    }
    class StartLoadingStateFlow(private val upstream: Flow<Any>) : Flow<InterstitialStore.State> {
        override suspend fun collect(collector: FlowCollector<InterstitialStore.State>) {
            upstream.collect { value ->
                if ((value as InterstitialStore.State).initialized) {
                    collector.emit(value)
                }
            }
        }
    }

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
