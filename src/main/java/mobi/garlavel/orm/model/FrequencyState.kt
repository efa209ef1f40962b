package mobi.garlavel.orm.model

/**
 * Which of a gallery's extra elements the reader has already seen, kept per gallery ([id] is the
 * gallery's save id) so that an element shown on the first or second look is not shown again.
 */
data class FrequencyState(
    val id: String,
    val firstLook: Boolean = false,
    val secondLook: Boolean = false
)
