package mobi.garlavel.data.entity.elements

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The state the gallery's e-mail verification element was left in, by its enum name, so it shows
 * the same step after a restart; EmailVerificationStateStore writes one row with id 0.
 */
@Entity
data class EmailVerificationStateEntity(
    @PrimaryKey val id: Int,
    val stateName: String
)
