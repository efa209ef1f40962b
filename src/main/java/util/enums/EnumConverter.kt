/*
 * Converts strings to enum constants through an EnumCreator, and enum constants back to strings by
 * their name.
 */
package util.enums

import app.convert.Converter

open class EnumConverter<T : Enum<T>>(private val enumCreator: EnumCreator<T>) : Converter<String, T> {

    interface EnumCreator<T : Enum<T>> {
        fun create(enumName: String): T
    }

    override fun convert(from: String?): T? {
        // Null or blank input gives null, and any Throwable from create also yields null.
        return if (from == null || from.isBlank()) null else try {
            enumCreator.create(from)
        } catch (e: Throwable) {
            null
        }
    }

    override fun reverse(from: T?): String? {
        return from?.name
    }
}
