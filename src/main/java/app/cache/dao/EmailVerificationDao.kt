package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import mobi.garlavel.data.entity.elements.EmailVerificationStateEntity

/**
 * The one stored state of the gallery's e-mail verification element (EmailVerificationStateStore).
 */
@Dao
interface EmailVerificationDao {

    /** The newest row, or null before a state was ever stored. */
    @Query("SELECT * FROM EmailVerificationStateEntity ORDER BY id DESC LIMIT 1")
    fun getEmailVerificationState(): EmailVerificationStateEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEmailVerificationState(state: EmailVerificationStateEntity)
}
