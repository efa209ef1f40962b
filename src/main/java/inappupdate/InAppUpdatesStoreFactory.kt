package inappupdate

import ads.state.AdStateProvider
import android.app.Activity
import android.content.Context
import app.activityresult.ActivityResultDispatcher
import app.experiments2.FeatureSettings
import app.store.ActionQueue
import app.store.StoreFactory
import app.store.StoreHandle
import javax.inject.Inject

/**
 * Makes the [InAppUpdatesStore] of a screen: the update type comes from the remote in-app updates setting, and the
 * store checks for an update and listens for the update flow's results as soon as it is made.
 */
class InAppUpdatesStoreFactory @Inject constructor(
    private val storeFactory: StoreFactory,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val context: Context,
    private val garlaVelAppFeaturesHelper: FeatureSettings,
    private val activity: Activity,
    private val rxActivityResultManager: ActivityResultDispatcher,
) {

    fun onCreateStore(): InAppUpdatesStore = Impl(
        storeFactory.create(
            name = InAppUpdatesStore::class.java.simpleName,
            initialState = InAppUpdatesStore.UpdateState(
                updateType = garlaVelAppFeaturesHelper.inAppUpdates.updateType,
            ),
            bootstrapper = ActionQueue(
                InAppUpdatesStore.Action.CheckUpdate,
                InAppUpdatesStore.Action.ObserveUpdateResults,
            ),
            executorFactory = {
                InAppUpdatesExecutor(context, coroutinesDispatchersProvider, rxActivityResultManager, activity)
            },
            reducer = StateReducer,
        )
    )

    private class Impl(
        handle: StoreHandle<InAppUpdatesStore.Signal, InAppUpdatesStore.UpdateState, InAppUpdatesStore.UiEvent>,
    ) : InAppUpdatesStore,
        StoreHandle<InAppUpdatesStore.Signal, InAppUpdatesStore.UpdateState, InAppUpdatesStore.UiEvent> by handle
}
