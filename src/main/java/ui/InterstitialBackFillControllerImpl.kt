/*
 * Binds a back-fill interstitial ad view to a BackFillStore from create to destroy of the given
 * lifecycle. Store states are mapped to AdViewState and pushed to the view, while view events go
 * to analytics, URL opening and a finish result. A close tap, a view failure or a failed store
 * state each emit OnFeatureFinished through sendResult. Handlers that read the current ad expect
 * the store to hold one already.
 */
package ui

import ad.interstitial.AdViewContract
import ad.interstitial.AdViewContract.AdEvent
import ad.interstitial.AdViewContract.AdViewState
import ads.analytics.AdAnalytics
import interstitial.backfill.BackFillStore
import binding.BindScope
import binding.BinderLifecycleMode
import binding.events
import binding.states
import component.ComponentProvider
import ads.feature.AdsFeatureEvents
import ads.feature.AdsFeatureImpl
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import app.lifecycle3.ObserverRegistry
import app.links.UrlOpener
import ads.state.AdStateProvider
import app.util2.throttleFirst

internal class InterstitialBackFillControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val store: BackFillStore,
    private val analyticsTracker: AdAnalytics,
    private val navigation: UrlOpener,
    private val featureResult: AdsFeatureEvents
) : ComponentProvider<AdViewContract> {

    /**
     * Used when the store has no ad: both view fields are null and the countdown is not ready to
     * start.
     */
    private val emptyState = AdViewState(null, null, false)

    override fun bind(
        view: AdViewContract,
        lifecycle: ObserverRegistry
    ) {
        // All six bindings share one scope tied to CREATE_DESTROY, so they start on create and
        // stop on destroy together.
        binding.bind(
            lifecycle,
            BinderLifecycleMode.CREATE_DESTROY,
            coroutinesDispatchersProvider.fallbackState
        ) {
            bindStateToViewModel(view)
            bindAdClicked(view)
            bindAdCloseClicked(view)
            bindAdViewed(view)
            bindAdViewFailed(view)
            bindAdFailed()
        }
    }

    private fun BindScope.bindAdClicked(view: AdViewContract) {
        view.events
            .filterIsInstance<AdEvent.AdClicked>()
            .throttleFirst()
            .bindTo {
                // A tap opens the click URL and reports it but does not finish the feature.
                closeAndTrack()
            }
    }

    private fun BindScope.bindAdCloseClicked(view: AdViewContract) {
        view.events
            .filterIsInstance<AdEvent.AdCloseClicked>()
            .throttleFirst()
            .bindTo {
                sendResult(AdsFeatureEvents.Event.OnFeatureFinished)
            }
    }

    private fun BindScope.bindAdFailed() {
        // This reacts to store states rather than view events and is not throttled.
        store.states
            .filter { it.isFailed }
            .bindTo {
                sendResult(AdsFeatureEvents.Event.OnFeatureFinished)
            }
    }

    private fun BindScope.bindAdViewFailed(view: AdViewContract) {
        view.events
            .filterIsInstance<AdEvent.AdViewFailed>()
            .throttleFirst()
            .bindTo {
                // Needs an ad in the store; if it is null, the !! throws before anything is
                // reported or finished.
                val ad = store.state.ad!!
                analyticsTracker.reportViewFailed(
                    id = ad.id,
                    url = ad.clickUrl,
                    errorMsg = it.errorMsg
                )
                sendResult(AdsFeatureEvents.Event.OnFeatureFinished)
            }
    }

    private fun BindScope.bindAdViewed(view: AdViewContract) {
        view.events
            .filterIsInstance<AdEvent.AdViewed>()
            .throttleFirst()
            .bindTo {
                // Only reports the view; the screen stays open.
                val ad = store.state.ad!!
                analyticsTracker.reportViewed(
                    id = ad.id,
                    url = ad.clickUrl
                )
            }
    }

    private fun BindScope.bindStateToViewModel(view: AdViewContract) {
        store.states
            .map { it.mapToViewState() }
            .bindToView(view)
    }

    // Results are delivered through the concrete feature result implementation.
    private fun sendResult(event: AdsFeatureEvents.Event) {
        (featureResult as AdsFeatureImpl).emit(event)
    }

    private fun closeAndTrack() {
        val ad = store.state.ad!!
        navigation.openUrl(ad.clickUrl)
        analyticsTracker.reportTapped(
            id = ad.id,
            url = ad.clickUrl
        )
    }

    private fun BackFillStore.State.mapToViewState(): AdViewState {
        // Example: a state with ad = null yields emptyState; a state with an ad yields that ad's
        // button text and cached image path, with the countdown ready to start.
        val state = ad ?: return emptyState
        return AdViewState(
            buttonAdText = state.buttonText,
            cachePathToImageAd = state.cachePathToImageAd,
            isCountdownProgressReadyToStart = true
        )
    }
}
