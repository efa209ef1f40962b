package mobi.garlavel.orm.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Which of a gallery's extra elements the reader has already seen, kept per gallery ([id] is the
 * gallery's save id) so that an element shown on the first or second look is not shown again.
 */
@Entity
data class FrequencyState(
    @PrimaryKey val id: String,
    val firstLook: Boolean = false,
    val secondLook: Boolean = false
)
