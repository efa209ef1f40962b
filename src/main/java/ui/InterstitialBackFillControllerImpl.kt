package ui

import ad.interstitial.AdViewContract
import ad.interstitial.AdViewContract.AdEvent
import ad.interstitial.AdViewContract.AdViewState
import ads.analytics.AdAnalytics
import interstitial.backfill.BackFillStore
import binding.BindScope
import binding.Binder
import binding.ViewFlows
import binding.states
import bindmode.BindState
import component.ComponentProvider
import ads.feature.AdsFeatureEvents
import feature.InterstitialBackFillFeatureResultImpl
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
     * Shown when the store holds no ad: no button text, no image, hidden.
     */
    private val emptyState = AdViewState(null, null, false)

    override fun bind(
        view: AdViewContract,
        lifecycle: ObserverRegistry
    ) {
        // Every binding below lives from create to destroy and collects on the main dispatcher of
        // the state provider.
        Binder.bind(
            activity = lifecycle,
            startEvent = BindState.CREATE_DESTROY,
            scope = coroutinesDispatchersProvider.main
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
        ViewFlows.of(view)
            .filterIsInstance<AdEvent.AdClicked>()
            .throttleFirst()
            .collectOn {
                // A click opens the link but does not finish the feature; only close or failure
                // does.
                closeAndTrack()
            }
    }

    private fun BindScope.bindAdCloseClicked(view: AdViewContract) {
        ViewFlows.of(view)
            .filterIsInstance<AdEvent.AdCloseClicked>()
            .throttleFirst()
            .collectOn {
                sendResult(AdsFeatureEvents.Event.OnFeatureFinished)
            }
    }

    private fun BindScope.bindAdFailed() {
        // A store failure finishes the feature even if the view never reports an error.
        store.states
            .filter { it.isFailed }
            .collectOn {
                sendResult(AdsFeatureEvents.Event.OnFeatureFinished)
            }
    }

    private fun BindScope.bindAdViewFailed(view: AdViewContract) {
        ViewFlows.of(view)
            .filterIsInstance<AdEvent.AdViewFailed>()
            .throttleFirst()
            .collectOn {
                // Relies on an ad being in the store, which holds while the view is visible.
                val ad = store.state.ad!!
                analyticsTracker.reportViewFailed(
                    stringFeatureId = ad.id,
                    storedUrl = ad.clickUrl,
                    errorMsg = it.errorMsg
                )
                // The failure is reported first, while the ad is still read from the store.
                sendResult(AdsFeatureEvents.Event.OnFeatureFinished)
            }
    }

    private fun BindScope.bindAdViewed(view: AdViewContract) {
        ViewFlows.of(view)
            .filterIsInstance<AdEvent.AdViewed>()
            .throttleFirst()
            .collectOn {
                // Relies on an ad being in the store, which holds while the view is visible.
                val ad = store.state.ad!!
                analyticsTracker.reportViewed(
                    stringFeatureId = ad.id,
                    storedUrl = ad.clickUrl
                )
            }
    }

    private fun BindScope.bindStateToViewModel(view: AdViewContract) {
        store.states
            .map { it.mapToViewState() }
            .bindView(view)
    }

    // Results are delivered through the concrete feature result implementation.
    private fun sendResult(event: AdsFeatureEvents.Event) {
        (featureResult as InterstitialBackFillFeatureResultImpl).emit(event)
    }

    private fun closeAndTrack() {
        // Relies on an ad being in the store, which holds while the view is visible.
        val ad = store.state.ad!!
        navigation.openUrl(ad.clickUrl)
        analyticsTracker.reportTapped(
            stringFeatureId = ad.id,
            storedUrl = ad.clickUrl
        )
    }

    private fun BackFillStore.State.mapToViewState(): AdViewState {
        // A missing ad always yields the hidden empty state, so the view is visible only while an
        // ad is set.
        val state = ad ?: return emptyState
        return AdViewState(
            buttonText = state.buttonText,
            imageUrl = state.cachePathToImageAd,
            isVisible = true
        )
    }
}
