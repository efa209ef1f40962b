/*
 * Builds the store for editing a scheduled post and keeps it through `InstanceRegistry`.
 * `getStore` asks the registry for a `ScheduleEditStoreHolder` under that class, and the holder
 * gets its store from `storeFactory`. The store is set up with `TellaRaReducer` and a
 * `TellaRaExecutor` wired to the remove and patch repositories and the error consumer. The initial
 * state is not in progress and carries the given content info.
 */
package tellara

import ads.state.AdStateProvider
import app.shorts.store.getOrCreateStore
import app.store.StoreHandle
import app.store.StoreFactory
import mobi.garlavel.profile.schedule.ScheduleContentInfo
import mobi.garlavel.studio.textpost.domain.model.ScheduledTimeSec
import repository.PatchRepository
import repository.RemoveRepository
import app.core.ErrorConsumer
import viewmodel.retained.InstanceRegistry

class ScheduleEditComponent(
    private val storeFactory: StoreFactory,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val instanceKeeper: InstanceRegistry,
    private val scheduledPostTimeSec: ScheduledTimeSec,
    private val scheduleContentInfo: ScheduleContentInfo?,
    private val removeRepository: RemoveRepository,
    private val patchRepository: PatchRepository,
    private val studioErrorConsumer: ErrorConsumer
) {

    fun getStore(): TellaRaContract {
        return instanceKeeper.getOrCreateStore(ScheduleEditStoreHolder::class) { createStoreHolder() }
    }

    private fun createStoreHolder(): ScheduleEditStoreHolder {
        return ScheduleEditStoreHolder(this)
    }

    /**
     * Implements the contract by delegating every store member to the store that is created from
     * the component's fields when the holder is constructed.
     */
    class ScheduleEditStoreHolder(
        component: ScheduleEditComponent
    ) : TellaRaContract,
        StoreHandle<TellaRaContract.Intent2, TellaRaContract.State, TellaRaContract.Effect> by component.storeFactory.create(
        name = TellaRaContract::class.java.name,
        initialState = TellaRaContract.State(
            inProgress = false,
            mediaContent = component.scheduleContentInfo,
            scheduledPostTimeSec = component.scheduleContentInfo?.let { ScheduledTimeSec(it.publishAtSec) } ?: component.scheduledPostTimeSec
        ),
        executorFactory = {
            component.getBootstrapper(component)
        },
        reducer = TellaRaReducer
    )

    /**
     * Builds a new `TellaRaExecutor` each time `executorFactory` is invoked, from the given
     * component's dispatcher provider, repositories and error consumer.
     */
    private fun getBootstrapper(
        component: ScheduleEditComponent
    ) = TellaRaExecutor(
        coroutinesDispatchersProvider = component.coroutinesDispatchersProvider,
        removeRepository = component.removeRepository,
        patchRepository = component.patchRepository,
        studioErrorConsumer = component.studioErrorConsumer
    )
}
