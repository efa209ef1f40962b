package mobi.garlavel.data.entity.elements

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The state the gallery's e-mail verification element was left in, by its enum name, so it shows
 * the same step after a restart; EmailVerificationStateStore writes each state with id 0, so it
 * gets the next id and the newest row is the current state.
 */
@Entity
data class EmailVerificationStateEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val stateName: String
)
