/*
 * Builds the interstitial ad store and ties it to saved state. getStore asks the instance registry
 * for a store of this type, and the creation lambda seeds a new one from restored state or a
 * default. It then registers a saver that writes an adjusted copy of the live state under the same
 * key. AdStoreWrapper is the store itself: it hands every store call to the instance from
 * storeFactory, which is wired with the bootstrap action, the reducer and an executor built from
 * this component's dependencies.
 */
package app.interstitial2

import android.app.Activity
import ads.autoopen.AdSdkInitializationCriterion
import ads.fullscreen.FullscreenAdShowingManager
import ads.state.AdStateProvider
import androidx.lifecycle.Lifecycle
import app.activityresult.InitializationRunner
import app.ads.nativead2.BannerAdController
import app.interstitial3.InterstitialLoader
import app.privacy.PrivacyController
import app.shorts.store.getOrCreateStore
import app.state3.StateHolder
import app.store.StoreFactory
import app.store.StoreHandle
import kotlin.reflect.typeOf
import viewmodel.retained.InstanceRegistry

/**
 * Creates the [InterstitialStore], retained through [InstanceRegistry], with its state
 * saved and restored through [StateHolder].
 */
class AdStoreComponent(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceRegistry,
    private val dispatchersProvider: AdStateProvider,
    private val privacyController: PrivacyController,
    private val stateKeeper: StateHolder,
    private val adOnStartLoader: InterstitialLoader,
    private val bannerAdController: BannerAdController,
    private val activity: Activity,
    private val lifecycle: Lifecycle,
    private val initializer: InitializationRunner,
    private val fullscreenAdShowingManager: FullscreenAdShowingManager,
    private val adSdkInitializationCriterion: AdSdkInitializationCriterion,
) {
    fun getStore(): InterstitialStore {
        // One key is used for both restore and save, so the state saved here is the state
        // pickState finds on the next creation.
        val key = InterstitialStore::class.java.name
        val store = instanceKeeper.getOrCreateStore(typeOf<InterstitialStore>()) { createStore(pickState(key)) }
        // The saver lambda captures the store and reads its state only when saving runs, so it
        // gets the state as it is then, not as it was here.
        stateKeeper.save(key, InterstitialStore.State.serializer()) { store.toSavedState() }
        return store
    }

    /**
     * With nothing saved, the default has every flag false and an empty list as the sixth value.
     */
    private fun pickState(key: String): InterstitialStore.State =
        stateKeeper.restore(key, InterstitialStore.State.serializer())
            ?: InterstitialStore.State(false, false, false, false, false, ArrayList(), false, false)

    // Saved copy: first flag cleared, fourth flag set, the rest kept.
    private fun InterstitialStore.toSavedState(): InterstitialStore.State {
        // Copy arguments are positional, so reordering State's first four properties changes which
        // values get reset.
        return this.state.run { copy(false, component2(), component3(), true) }
    }

    private fun createStore(initialState: InterstitialStore.State) =
        AdStoreWrapper(this, initialState)

    private class AdStoreWrapper(
        component: AdStoreComponent,
        initialState: InterstitialStore.State,
    ) : InterstitialStore, StoreHandle<InterstitialStore.Action, InterstitialStore.State, InterstitialStore.Effect> by
    (component.storeFactory.create(
        name = InterstitialStore::class.qualifiedName,
        initialState = initialState,
        bootstrapper = InitializeAdsAction(),
        executorFactory = { InterstitialExecutor(component.dispatchersProvider,
            component.privacyController,
            component.adOnStartLoader,
            component.bannerAdController,
            component.activity,
            component.lifecycle,
            component.initializer,
            component.fullscreenAdShowingManager,
            component.adSdkInitializationCriterion.state()) },
        reducer = InterstitialReducer
    ))
}
