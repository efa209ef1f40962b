package util.optional

import java.util.NoSuchElementException

/**
 * Container object which may or may not contain a non-null value.
 *
 * @param T the type of the value.
 */
class Optional<T> private constructor(private val value: T?) {
    /**
     * If a value is present in this [Optional], returns the value, otherwise throws
     * [NoSuchElementException].
     *
     * @return the non-null value held by this [Optional]
     * @throws NoSuchElementException if there is no value present
     */
    fun getOrThrow(): T = value ?: throw NoSuchElementException("No value present")

    /**
     * Return `true` if there is a value present, otherwise `false`.
     *
     * @return `true` if there is a value present, otherwise `false`.
     */
    fun isPresent(): Boolean = value != null

    /**
     * Gets nullable value present or null if there is no value present.
     */
    fun getOrNull() = value

    companion object Factory {
        /**
         * One shared empty instance serves every T, since it never holds a value.
         */
        private val EMPTY: Optional<Any> = Optional<Any>(null)

        /**
         * Returns an empty [Optional] instance.
         *
         * @param T The type of the non-existent value
         * @return an empty [Optional]
         */
        fun <T : Any> empty(): Optional<T> {
            // Unchecked, but EMPTY holds null, so no wrongly typed value can ever come out of it.
            @Suppress("UNCHECKED_CAST")
            return EMPTY as Optional<T>
        }

        /**
         * Returns an [Optional] with the specified present non-null value.
         *
         * @param value the value to be present, which must be non-null
         * @return an [Optional] with the value present
         */
        fun <T : Any> of(value: T): Optional<T> {
            // T is bounded by Any, so an Optional built here is always present.
            return Optional(value)
        }
    }
}
