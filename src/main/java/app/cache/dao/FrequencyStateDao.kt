package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import mobi.garlavel.orm.model.FrequencyState

/**
 * Stores each gallery's [FrequencyState], so the extra elements' look flags outlive the screen;
 * the user database hands it out (DatabaseComponent.userRepository).
 */
@Dao
abstract class FrequencyStateDao {

    /** The stored state of the gallery [id]; a gallery never stored gets a fresh one. */
    open fun getFrequencyState(id: String): Single<FrequencyState> =
        findFrequencyState(id).defaultIfEmpty(FrequencyState(id))

    @Query("SELECT * FROM FrequencyState WHERE id = :id")
    protected abstract fun findFrequencyState(id: String): Maybe<FrequencyState>

    /** Stores [state], replacing the one kept under its id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveFrequencyState(state: FrequencyState): Completable
}
