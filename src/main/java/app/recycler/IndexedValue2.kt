package app.recycler

/**
 * A list row's payload with the view type it is drawn with; adapters use its hash as the row's
 * stable id, so equal rows keep their id across updates.
 */
open class IndexedValue2 @JvmOverloads constructor(
    open val value: Any?,
    val viewType: Int = 0,
) {

    override fun equals(other: Any?): Boolean =
        other is IndexedValue2 && other.javaClass == javaClass && other.value == value && other.viewType == viewType

    override fun hashCode(): Int = 31 * (value?.hashCode() ?: 0) + viewType
}
