/*
 * Wraps a nullable value; reading value when it is empty throws NullPointerException.
 */
package app.settings2

internal class OptionalValue<T>(private val nullableData: T? = null) {
    fun hasValue(): Boolean = nullableData != null

    val value: T
        get() = nullableData!!
}
