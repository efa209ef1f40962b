/*
 * Builds and keeps the editor's store. getStore restores a saved ObmeVanStore.State or builds a
 * default one, then gets a DeletionStore from the instance registry. It also registers that
 * store's current state to be saved under the same key. DeletionStore gets its behaviour by
 * delegating StoreHandle to a store made by the factory. That store is wired with a bootstrapper
 * seeded with the optional imported media, an ObmeVanExecutor built from this component's
 * dependencies, and DeletionReducer.
 */
package app.privacy.deletion2

import ads.state.AdStateProvider
import android.content.Context
import app.studio.publish.StudioPublishUseCase
import app.shorts.store.getOrCreateStore
import app.store.StoreHandle
import app.store.StoreFactory
import mobi.garlavel.studio.main.model.StudioMediaContent
import app.core.ErrorConsumer
import studio.brilarix.StudioLimitsHelper
import studio.lordetia.StudioMediaValidator
import zenderio.StudioBoundariesController
import viewmodel.retained.InstanceRegistry
import app.state3.StateHolder

class DeletionComponent(
    private val storeFactory: StoreFactory,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val context: Context,
    private val instanceKeeper: InstanceRegistry,
    private val studioCriterion: StudioLimitsHelper,
    private val studioBoundariesController: StudioBoundariesController,
    private val studioPublishController: StudioPublishUseCase,
    private val studioErrorConsumer: ErrorConsumer,
    private val studioMediaContent: StudioMediaContent?,
    private val stateKeeper: StateHolder,
    private val studioRestrictionsController: StudioMediaValidator
) {

    @Suppress("CyclomaticComplexMethod")
    fun getStore(): ObmeVanStore {
        // This one name keys both the restore and the save, and also names the store in the
        // factory, so after a change a restore finds nothing under the old key.
        val storeName = ObmeVanStore::class.java.name

        // A null result means nothing was saved, and the default below is used. A restored state
        // is used whole, so its textPostLimits and isTagsInNewStudioEnabled keep their saved
        // values rather than the helper's current ones.
        val savedState = stateKeeper.restore(storeName, ObmeVanStore.State.serializer())
        // The editor opens with its title and description fields shown; no setting of the tree
        // hides them.
        val initialState = savedState ?: ObmeVanStore.State(
            inProgress = false,
            initialUri = null,
            title = null,
            description = null,
            mediaContent = null,
            tags = arrayListOf(),
            time = 0L,
            geoLat = null,
            geoLng = null,
            isForSubsOnly = false,
            textPostLimits = studioCriterion.textPostLimits,
            contentUpdatedTimeMs = 0L,
            isTextFieldsHidden = false,
            isTagsInNewStudioEnabled = studioCriterion.isExperimentEnabled,
        )
        // The registry is keyed by DeletionStore::class rather than by storeName, and the lambda
        // passes this component as the source of dependencies along with the state chosen above.
        val store = instanceKeeper.getOrCreateStore(DeletionStore::class) { DeletionStore(this, initialState) }

        // The supplier reads the store's state only when it is called to save, so it captures any
        // changes made after this registration.
        stateKeeper.save(storeName, ObmeVanStore.State.serializer()) { store.resetState() }

        return store
    }

    // A saved state is never restored as still in progress.
    private fun DeletionStore.resetState(): ObmeVanStore.State {
        return state.copy(inProgress = false)
    }

    /**
     * The bootstrapper gets the same initial state plus studioMediaContent, which may be null. The
     * executor is built inside a factory lambda, so the dependencies are read only when the
     * factory invokes it.
     */
    class DeletionStore constructor(
        dependencies: DeletionComponent,
        initialState: ObmeVanStore.State
    ) : ObmeVanStore, StoreHandle<ObmeVanStore.Intent, ObmeVanStore.State, ObmeVanStore.Action> by dependencies.storeFactory.create(
        name = ObmeVanStore::class.java.name,
        initialState = initialState,
        bootstrapper = ImportedContentInitAction(initialState, dependencies.studioMediaContent),
        executorFactory = {
            ObmeVanExecutor(
                coroutinesDispatchersProvider = dependencies.coroutinesDispatchersProvider,
                contentResolver = dependencies.context.contentResolver,
                studioBoundariesController = dependencies.studioBoundariesController,
                studioPublishController = dependencies.studioPublishController,
                studioErrorConsumer = dependencies.studioErrorConsumer,
                studioRestrictionsController = dependencies.studioRestrictionsController
            )
        },
        reducer = DeletionReducer,
    )
}
