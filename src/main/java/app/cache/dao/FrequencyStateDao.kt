package app.cache.dao

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import mobi.garlavel.orm.model.FrequencyState

/**
 * Stores each gallery's [FrequencyState], so the extra elements' look flags outlive the screen;
 * the user database hands it out (DatabaseComponent.userRepository).
 */
abstract class FrequencyStateDao {

    /** The stored state of the gallery [id]; a gallery never stored gets a fresh one. */
    abstract fun getFrequencyState(id: String): Single<FrequencyState>

    /** Stores [state], replacing the one kept under its id. */
    abstract fun saveFrequencyState(state: FrequencyState): Completable
}
