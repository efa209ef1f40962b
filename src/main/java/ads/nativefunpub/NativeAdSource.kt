/*
 * Provides native ads from a repository and ties that repository to a bidding controller.
 * Construction attaches the controller's waterfall loader to the repository, observes a loading
 * state store, registers a bidding events listener and starts the controller. Calling reset moves
 * the state to LOAD_AD, and the observer then sets the ad source type on the repository. Every
 * listener is registered both in a local set and with the shared events observer under this source
 * type, so detach can dismiss each one and unregister it before the loader is detached.
 */
package ads.nativefunpub

import android.os.Bundle

import androidx.collection.ArraySet
import androidx.lifecycle.Observer

import ads.nativead.model.AdSourceType
import ads.nativead.model.BlockedUsersProvider
import ads.nativead.model.DoubleAdItem
import ads.nativead.model.NativeAdEventsListener
import ads.sdkinit.StateStore

import app.ads.bidding.NativeBrareRoController
import app.ads.fraudsensor.AdsProvider
import app.activityresult.InitializationRunner

import com.miteza.native_ad.NativeAdEventsObserver
import com.miteza.native_ad.NativeAdMiteZaRepository

class NativeAdSource(
    private val nativeAdMiteZaRepository: NativeAdMiteZaRepository,
    adInitializer: InitializationRunner,
    private val nativeBrareRoController: NativeBrareRoController,
    private val nativeAdSourceType: AdSourceType,
    private val isDoubleNativeFromSingleCacheEnabled: Boolean,
    isNeedSdkInitToBackgroundThread: Boolean
) : AdsProvider {
    /**
     * Starts in INITIAL with an empty bundle. Later states reach stateObserver through liveState.
     */
    private val stateMachine: StateStore<LoadingState> = StateStore(
        adInitializer, LoadingState.INITIAL, Bundle.EMPTY,
        isNeedSdkInitToBackgroundThread
    )
    /**
     * Mirrors the registrations made with the shared observer, so detach knows which listeners to
     * dismiss and remove.
     */
    private val eventListeners = ArraySet<NativeAdEventsListener>(0)
    private val stateObserver = Observer<LoadingState> { onLoadingStateChanged(it) }
    private val biddingListener = BiddingEventsListener(nativeBrareRoController)
    private fun loadSource() {
        nativeAdMiteZaRepository.setAdSourceType(nativeAdSourceType)
    }

    /**
     * INITIAL does nothing. LOAD_AD only sets the source type on the repository.
     */
    private fun onLoadingStateChanged(newLoadingState: LoadingState) {
        when (newLoadingState) {
            LoadingState.INITIAL -> {}
            LoadingState.LOAD_AD -> loadSource()
        }
    }

    override val ad: DoubleAdItem
        get() = DoubleAdItem(nativeAdMiteZaRepository.currentModel!!)
    override val count: Int
        get() = nativeAdMiteZaRepository.adCount

    override fun getAds(count: Int): List<DoubleAdItem> {
        // When the flag is set, the repository builds the double items itself and may return an
        // empty list. Otherwise each single model is wrapped in its own DoubleAdItem.
        return if (isDoubleNativeFromSingleCacheEnabled) {
            nativeAdMiteZaRepository.getAdsListOrEmpty(count)
        } else {
            nativeAdMiteZaRepository.getAdsList(count).map { DoubleAdItem(it) }
        }
    }

    override fun cacheAds(nativeAdModels: List<DoubleAdItem>) {
        // Each item overwrites currentModel, so after three items only the third one's primary
        // item stays current. An empty list leaves it unchanged.
        nativeAdModels.forEach {
            nativeAdMiteZaRepository.currentModel = it.primaryItem
        }
    }

    override fun removeEventsListener(eventsListener: NativeAdEventsListener) {
        eventListeners.remove(eventsListener)
        NativeAdEventsObserver.getInstance().removeListener(this.nativeAdSourceType, eventsListener)
    }

    override fun addEventsListener(eventsListener: NativeAdEventsListener) {
        eventListeners.add(eventsListener)
        NativeAdEventsObserver.getInstance().addListener(nativeAdSourceType, eventsListener)
    }

    override fun setLoadedListener(loadedListener: BlockedUsersProvider) {
        nativeAdMiteZaRepository.adListener = loadedListener
    }

    override fun reset() {
        stateMachine.dispatchState(LoadingState.LOAD_AD)
    }

    /**
     * Stops observing first, so no state change can load again during teardown. The listener set
     * is cleared only after every listener has been dismissed and unregistered.
     */
    override fun detach() {
        stateMachine.liveState.removeObserver(stateObserver)
        nativeBrareRoController.detach()
        for (eventsListener in eventListeners) {
            eventsListener.onDismissed()
            NativeAdEventsObserver.getInstance().removeListener(nativeAdSourceType, eventsListener)
        }
        nativeAdMiteZaRepository.detachWaterfallLoader(nativeBrareRoController.waterfallLoader)
        eventListeners.clear()
    }

    private enum class LoadingState {
        INITIAL, LOAD_AD
    }

    /**
     * The waterfall loader is attached before observation begins and before the controller starts.
     * The bidding listener goes through addEventsListener, so detach also unregisters it.
     */
    init {
        nativeAdMiteZaRepository.attachWaterfallLoader(this.nativeBrareRoController.waterfallLoader)
        stateMachine.liveState.observeForever(stateObserver)
        addEventsListener(biddingListener)
        this.nativeBrareRoController.start()
    }
}
